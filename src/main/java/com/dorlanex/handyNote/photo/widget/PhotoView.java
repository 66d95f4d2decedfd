package com.dorlanex.handyNote.photo.widget;

import android.content.Context;

import com.dorlanex.handyNote.widget.HandyNoteImageView;

/**
 * A photo inside the page's photo container; not listed among the page's plain images.
 */
public class PhotoView extends HandyNoteImageView {

	public PhotoView(Context context) {
		super(context);
	}
}
