package com.dorlanex.handyNote.clipboard;

import android.content.Context;

import com.dorlanex.handyNote.widget.AbstractContainer;

/**
 * A container that holds objects off the page for a while, as the clipboard does; unlike a page
 * it gets no screen-sized bounds (AbstractContainer).
 */
public class TemporaryContainerView extends AbstractContainer {

	public TemporaryContainerView(Context context) {
		super(context);
	}
}
