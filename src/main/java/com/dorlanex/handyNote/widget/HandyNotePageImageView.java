package com.dorlanex.handyNote.widget;

import android.content.Context;

/**
 * An image that belongs to the page itself; it is not listed among the page's plain images
 * (ObjectManager.getImageViews).
 */
public class HandyNotePageImageView extends HandyNoteImageView {

	public HandyNotePageImageView(Context context) {
		super(context);
	}
}
