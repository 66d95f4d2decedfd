package com.dorlanex.handyNote.wordproccess.view;

import android.content.Context;

/**
 * The text box that pops up over the page for editing (EditorViewState.popContainerView).
 * SelectionManager gives it the frame of its control's rectangle when selected.
 */
public class WordProccessPopContainerView extends WordProccessContainerView {

	public WordProccessPopContainerView(Context context) {
		super(context);
	}
}
