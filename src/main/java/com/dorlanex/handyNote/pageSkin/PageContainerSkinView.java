package com.dorlanex.handyNote.pageSkin;

import android.content.Context;

import com.dorlanex.handyNote.widget.AbstractContainer;

/**
 * A container's skin: a container kept in front of the container's other objects
 * (ObjectManager.bringContainerToFront); objects dropped into it stay there.
 */
public class PageContainerSkinView extends AbstractContainer {

	public PageContainerSkinView(Context context) {
		super(context);
	}
}
