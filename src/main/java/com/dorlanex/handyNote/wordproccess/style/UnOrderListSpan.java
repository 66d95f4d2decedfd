/*
 * A list that accepts only LiSpan items and reports list type 1, for which LiSpan.getLabel puts a
 * diamond before each item instead of a number.
 */
package com.dorlanex.handyNote.wordproccess.style;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public class UnOrderListSpan extends UListSpan
{
	
	public int styleIndex = 0;
	
	public UnOrderListSpan() { }
	
	public UnOrderListSpan(HandyNoteTextView textView) {
		super(textView);
	}
	
	public UnOrderListSpan(int level, String uuid, HandyNoteTextView textView) {
		super(level, uuid, textView);
	}
	
	@Override
	public final int getListType()
	{
		return 1;
	}
}
