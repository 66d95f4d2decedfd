/*
 * A list that accepts only LiSpan items and reports list type 0, for which LiSpan.getLabel gives
 * each item a dotted number prefix.
 */
package com.dorlanex.handyNote.wordproccess.style;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public class OrderListSpan extends UListSpan
{
	
	public OrderListSpan() { }
	
	public OrderListSpan(HandyNoteTextView textView) {
		super(textView);
	}
	
	public OrderListSpan(int level, String uuid, HandyNoteTextView textView) {
		super(level, uuid, textView);
	}
	
	@Override
	public final int getListType()
	{
		return 0;
	}
}
