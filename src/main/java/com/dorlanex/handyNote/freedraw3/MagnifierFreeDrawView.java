package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.view.View;

/**
 * The editor's magnified free-drawing pad (PageEditorHost.getDrawView). Drawing on it is a later
 * issue.
 */
public class MagnifierFreeDrawView extends View {

	public MagnifierFreeDrawView(Context context) {
		super(context);
	}
}
