package com.dorlanex.handyNote.wordproccess.view;

import android.content.Context;
import android.text.ParcelableSpan;

import com.dorlanex.handyNote.object.model.BSControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CheckBoxHolder;
import unnamed.CommandBatch;

/**
 * The text view of a text box (WordProccessContainerView), which it lives in.
 */
public class WordProccessView extends HandyNoteTextView {

	private final WordProccessContainerView container;

	/**
	 * Run by the text menu's keyboard action when the text box has no parent view. Nothing sets
	 * it yet.
	 */
	public Runnable callback;

	public WordProccessView(Context context, WordProccessContainerView container) {
		super(context);
		this.container = container;
	}

	/**
	 * The text box this view lives in.
	 */
	public WordProccessContainerView getPageContainer() {
		return container;
	}

	/**
	 * Puts the caret at pos, kept within the text.
	 */
	public void updateCursor(int pos) {
		setSelection(Math.max(0, Math.min(pos, length())));
	}

	/**
	 * Where an object's placeholder goes when no position is given: the character at the object's
	 * top left corner, or -1 while the text is not laid out.
	 */
	public int getInsertPosition(CheckBoxHolder object) {
		BSControl control = object == null ? null : object.getControl();
		if (control == null) {
			return -1;
		}
		return getOffsetForPosition(control.left - getLeft(), control.top - getTop());
	}

	/**
	 * The spans of a type over [start, end).
	 */
	public <T> List<T> findSpans(int start, int end, Class<T> type) {
		return new ArrayList<>(Arrays.asList(getEditable().getSpans(start, end, type)));
	}

	/**
	 * The spans of a type at pos.
	 */
	public List<ParcelableSpan> findSpansAt(Class<?> type, int pos) {
		List<ParcelableSpan> found = new ArrayList<>();
		for (Object span : getEditable().getSpans(pos, pos, type)) {
			if (span instanceof ParcelableSpan) {
				found.add((ParcelableSpan) span);
			}
		}
		return found;
	}

	/**
	 * All ParcelableSpans over the range, the ends in either order.
	 */
	public List<ParcelableSpan> getSpansInRange(int start, int end) {
		return new ArrayList<>(Arrays.asList(getEditable().getSpans(Math.min(start, end), Math.max(start, end), ParcelableSpan.class)));
	}

	/**
	 * Adds to com what undoes the replacement of [start, end) by an inserted image.
	 */
	public void saveStateTo(CommandBatch com, int start, int end) {
		throw new UnsupportedOperationException("saving a text range before an image replaces it is not written yet");
	}

	/**
	 * Takes the focus, so the caret shows where a dragged object would land.
	 */
	public void startEditing() {
		requestFocus();
	}
}
