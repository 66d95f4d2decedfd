package com.dorlanex.handyNote.photo;

import android.content.Context;

import com.dorlanex.handyNote.widget.HandyNoteImageView;

/**
 * The page's photo frame: an image the object registry keeps apart (ObjectManager.photoFrame)
 * and never counts among the plain images.
 */
public class PhotoFrameView extends HandyNoteImageView {

	public PhotoFrameView(Context context) {
		super(context);
	}
}
