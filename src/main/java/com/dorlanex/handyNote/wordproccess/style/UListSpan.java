/*
 * Base for lists in the list tree: add, insert and remove all reject any span that is not a LiSpan
 * by returning false. A successfully added item takes the list's own level rather than one more,
 * so items sit at their list's depth. Only LiSpan raises the level of lists nested in it.
 */
package com.dorlanex.handyNote.wordproccess.style;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public abstract class UListSpan extends ListSpan
{
	public int listIndex = 0;
	
	public UListSpan() { }
	
	public UListSpan(HandyNoteTextView textView)
	{
		super(textView);
	}
	
	public UListSpan(int level, String uuid, HandyNoteTextView textView)
	{
		super(level, uuid, textView);
	}
	
	@Override
	public final boolean addChild(ListSpan span)
	{
		if (!(span instanceof LiSpan)) {
			return false;
	}
	boolean result = super.addChild(span);
	if (result) {
			span.level = this.level;
	}
	return result;
	}
	
	@Override
	public final boolean addChildAt(ListSpan span, int location)
	{
		if (!(span instanceof LiSpan)) {
			return false;
	}
	boolean result = super.addChildAt(span, location);
	if (result) {
			span.level = this.level;
	}
	return result;
	}
	
	@Override
	public final boolean insertAfter(ListSpan newSpan, ListSpan refSpan)
	{
		if (!(newSpan instanceof LiSpan)) {
			return false;
	}
	boolean result = super.insertAfter(newSpan, refSpan);
	if (result) {
			newSpan.level = this.level;
	}
	return result;
	}
	
	@Override
	public final boolean removeChild(ListSpan span)
	{
		if (!(span instanceof LiSpan)) {
			return false;
	}
	return super.removeChild(span);
	}
}
