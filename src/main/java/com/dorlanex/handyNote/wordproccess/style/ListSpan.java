/*
 * A node in the tree of list spans kept in the text: UListSpan lists hold LiSpan items, and items
 * can hold nested lists. Each node holds its children directly and its parent both as a reference
 * and as the parent's uuid. When only the id is known, getParent finds the parent among the text
 * view's list spans. Adding a child records this node as its parent and hands down the text view;
 * subclasses decide which children are accepted and what level they get. The span changes no paint
 * and writes nothing to a parcel.
 */
package com.dorlanex.handyNote.wordproccess.style;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.Log;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.DocumentSpan;

public abstract class ListSpan extends CharacterStyle implements ParcelableSpan, DocumentSpan
{
	
	/**
	 * Compared with a child's parentId in getParent; the constructors without a uuid argument give
	 * a random one.
	 */
	public String uuid = "";
	public int level = 0;
	
	public String label = "";
	
	/**
	 * Created on the first add; while null, getChildCount answers 0 and indexOfChild answers 0 for
	 * any span.
	 */
	public List<ListSpan> children = null;
	
	public ListSpan parent = null;
	public String parentId = null;
	
	/**
	 * Needed for getParent's search by id; handed to each child on add only when set here.
	 */
	HandyNoteTextView textView = null;
 
	public ListSpan()
	{
		this.level = 0;
		this.uuid = UUID.randomUUID().toString();
	}
	
	public ListSpan(int level, String uuid, HandyNoteTextView textView)
	{
		this.level = level;
		this.uuid = uuid;
		this.textView = textView;
	}
	
	public ListSpan(HandyNoteTextView textView)
	{
		this.level = 0;
		this.uuid = UUID.randomUUID().toString();
		this.textView = textView;
	}
	
	public final void setParentId(String parentId)
	{
		this.parentId = parentId;
	}
	
	public boolean addChild(ListSpan span)
	{
		if (span == null) {
			return false;
	}
	
		if (this.children == null) {
			this.children = new ArrayList();
	}
	
		if (this.children.contains(span)) {
			return false;
	}
	else{
		  
		this.children.add(span);
		span.setParent(this);
		if (this.textView != null) {
			span.textView = this.textView;
	}
		return true;
	}
	
	}
	
	public boolean addChildAt(ListSpan span, int location)
	{
		// location means after the child at that index: -1 puts the span first, 0 among three
		// children puts it at index 1, and the last index or beyond appends; below -1 is refused.
		if ((span == null) || (location < -1)) {
			return false;
	}
	
		if (this.children == null) {
			this.children = new ArrayList();
	}
	
		if (this.children.contains(span)) {
			return false;
	}
	
		if (location < this.children.size() - 1) {
			this.children.add(location + 1, span);
	} else{

		this.children.add(span);
	}
		span.setParent(this);
		if (this.textView != null) {
			span.textView = this.textView;
	}
		return true;
	}

	
	public boolean insertAfter(ListSpan newSpan, ListSpan refSpan)
	{
		if ((newSpan == null) || (refSpan == null)) {
			return false;
	}
	
		if (this.children == null) {
			this.children = new ArrayList();
	}
	
		if (this.children.contains(newSpan)) {
			return false;
	}
	
		if (!this.children.contains(refSpan)) {
			return false;
	}
	
		int location = indexOfChild(refSpan);
	
		Log.d("insertSpan ", "location " + location + " subList.size() " + this.children.size());
	
		if (location < this.children.size() - 1) {
			this.children.add(location + 1, newSpan);
	}
	else {
			this.children.add(newSpan);
	}
	
		newSpan.setParent(this);
		if (this.textView != null) {
			newSpan.textView = this.textView;
	}
		return true;
	}
	
	public boolean removeChild(ListSpan span)
	{
		if ((span == null) || (this.children == null)) {
			return false;
	}
		// The removed span keeps its parent and parentId.
		return this.children.remove(span);
	}
	
	// Resolves the parent lazily from the stored id among the text view's list spans.
	public final ListSpan getParent()
	{
		if ((this.parent == null) && (this.parentId != null)) {
			ListSpan p = null;
			if ((this.textView != null) && (this.parentId != null)) {
				ListSpan[] list = this.textView.getEditable().getSpans(0, this.textView.getEditable().length(), ListSpan.class);
				for (int i = 0; i < list.length; i++) {
					if (this.parentId.equals(list[i].uuid)) {
						p = list[i];
						break;
		  }
		}
	  }
	  
			// With no match, or no text view, parent stays null and the search repeats on the next
			// call.
			this.parent = p;
	}
	
		return this.parent;
	}
	
	private void setParent(ListSpan parent)
	{
		this.parent = parent;
		this.parentId = parent.uuid;
	}
	
	public final List<ListSpan> getChildren()
	{
		return this.children;
	}
	
	public abstract int getListType();
	
	public static String indent(int level)
	{
		String indent = "";
	
		// Two spaces per level: level 3 gives six spaces, and zero or less gives an empty string.
		for (int i = 0; i < level; i++) {
			indent = indent + "  ";
	}
	
		return indent;
	}
	
	@Override
	public void updateDrawState(TextPaint tp) {}
	
	public final int indexOfChild(ListSpan span)
	{
		if (this.children == null) {
			return 0;
	}
	
		return this.children.indexOf(span);
	}
	
	public final int getChildCount()
	{
		if (this.children == null) {
			return 0;
	}
		return this.children.size();
	}
	
	@Override
	public int getSpanTypeId()
	{
		return 0;
	}

	/** Declared abstract by the platform's ParcelableSpan; answers getSpanTypeId. */
	public int getSpanTypeIdInternal()
	{
		return getSpanTypeId();
	}

	/** Declared abstract by the platform's ParcelableSpan; writes as writeToParcel. */
	public void writeToParcelInternal(Parcel out, int flags)
	{
		writeToParcel(out, flags);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {}
}
