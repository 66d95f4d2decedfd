/*
 * A list that accepts only LiSpan items and reports list type 2, which LiSpan.getLabel numbers the
 * same way as type 0.
 */
package com.dorlanex.handyNote.wordproccess.style;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public class CascadeOrderListSpan extends UListSpan
{
	public int orderLevel = 0;

	public CascadeOrderListSpan() { }

	public CascadeOrderListSpan(int level, String uuid, HandyNoteTextView textView)
	{
		super(level, uuid, textView);
	}

	@Override
	public final int getListType() {
		return 2;
	}
}
