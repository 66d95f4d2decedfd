package com.dorlanex.handyNote.widget.handwriting;

import android.content.Context;

import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

/**
 * A handwriting box: a text box written into by hand; its keyboard mode is tool mode 42
 * (TextMenu.KeyboardAction). Handwriting input is a later issue.
 */
public class HandWritingView extends WordProccessContainerView {

	public HandWritingView(Context context) {
		super(context);
	}
}
