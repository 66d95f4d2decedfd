package com.dorlanex.handyNote.photo.widget;

import android.content.Context;

import com.dorlanex.handyNote.widget.AbstractContainer;

/**
 * The page's photo container, holding its PhotoViews; the page keeps it at the back
 * (ObjectManager.sendPhotoToBack).
 */
public class PhotoContainerView extends AbstractContainer {

	public PhotoContainerView(Context context) {
		super(context);
	}
}
