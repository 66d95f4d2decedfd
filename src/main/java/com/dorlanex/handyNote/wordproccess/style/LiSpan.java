/*
 * A list item in the list tree: it takes any list span except another item, and each child it
 * takes gets its level plus one. getLabel indents two spaces per level. Then, by the parent list's
 * type, it adds a diamond or a dotted number path that collectNumbers gathers by climbing from
 * item to enclosing item.
 */
package com.dorlanex.handyNote.wordproccess.style;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import java.util.ArrayList;
import java.util.List;

public class LiSpan extends ListSpan
{
	
	public LiSpan() { }
	
	public LiSpan(HandyNoteTextView textView) {
		super(textView);
	}
	
	public LiSpan(int level, String uuid, HandyNoteTextView textView)
	{
		super(level, uuid, textView);
	}
 
	@Override
	public final boolean addChild(ListSpan span)
	{
		// An item at level 10 or deeper refuses children, so nested lists reach level 10 at most.
		if (((span instanceof LiSpan)) || (this.level + 1 > 10)) {
			return false;
	}
	boolean result = super.addChild(span);
	if (result) {
			span.level = (this.level + 1);
	}
	return result;
	}
	
	@Override
	public final boolean addChildAt(ListSpan span, int location)
	{
		if (((span instanceof LiSpan)) || (this.level + 1 > 10)) {
			return false;
	}
	boolean result = super.addChildAt(span, location);
	if (result) {
			span.level = (this.level + 1);
	}
	return result;
	}
	
	@Override
	public final boolean insertAfter(ListSpan newSpan, ListSpan refSpan)
	{
		if (((newSpan instanceof LiSpan)) || (this.level + 1 > 10)) {
			return false;
	}
	boolean result = super.insertAfter(newSpan, refSpan);
	if (result) {
			newSpan.level = (this.level + 1);
	}
	return result;
	}
	
	@Override
	public final boolean removeChild(ListSpan span)
	{
		// Items never sit under an item, so removing one is refused too.
		if ((span instanceof LiSpan)) {
			return false;
	}
	return super.removeChild(span);
	}
	
	public final String getLabel()
	{
		StringBuffer buff = new StringBuffer();
	
		buff.append(indent(this.level));
	
		if ((this == null) || (!(this instanceof LiSpan))) {
			return buff.toString();
	}
		ListSpan p = getParent();
	
		if ((p == null) || (!(p instanceof UListSpan))) {
			return buff.toString();
	}
	
		// Types 0 and 2 are numbered, type 1 gets a diamond, and any other type leaves only the
		// indent.
		if (p.getListType() == 1) {
			buff.append("♦ ");
		} else if (p.getListType() == 0) {
			buff.append(getNumberPrefix());
		} else if (p.getListType() == 2) {
			buff.append(getNumberPrefix());
	}
	
		String str = buff.toString();
	
		if (str.endsWith(". . ")) {
			str = str.substring(0, str.length() - 2);
	}
	
		return str;
	}
	
	// Walks up the list tree, prepending the 1-based position of each item.
	private static void collectNumbers(ListSpan span, List<String> curNums)
	{
		while (span != null) {
			ListSpan p = null;
			if ((span instanceof UListSpan)) {
				p = span.getParent();
	  
				if ((p != null) || (span.getListType() != 1)) {
					span = p;
					continue;
	  }
			} else if ((span instanceof LiSpan)) {
				p = span.getParent();
				// Under a type 1 list, or with no list, no number is added and the walk ends.
				if ((p != null) && (p.getListType() != 1)) {
					int location = p.indexOfChild(span);
					curNums.add(0, location + 1 + "");
					p = p.getParent();
					// Jumps to the item that holds this item's list; the walk stops once that item
					// is not itself in a list. Example: item 2 of a list inside item 3 of a
					// numbered list gives [3, 2], shown as "3. 2. ".
					if ((p == null) || (p.getParent() == null)) break;
					span = p;
					continue;
	  }
	}
			break;
	}
	}
	
	/**
	 * The item's place in its list, from 0; -1 when it has no list or is not in it.
	 */
	public final int getIndex()
	{
		ListSpan p = getParent();
		return p == null ? -1 : p.indexOfChild(this);
	}

	public final String getNumberPrefix()
	{
		List<String> numStrs = new ArrayList();
		collectNumbers(this, numStrs);
	
		String numStr = "";
		for (String num : numStrs) {
			numStr = numStr + num + ". ";
	}
		return numStr;
	}
	
	@Override
	public final int getListType()
	{
		return 100;
	}
}
