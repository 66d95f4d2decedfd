package com.dorlanex.handyNote.widget.handwriting;

import android.content.Context;

import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

/**
 * A handwriting box: a text box written into by hand (HandWritingHandler, mode 43), each stroke
 * a character; its keyboard mode is tool mode 42 (TextMenu.KeyboardAction).
 */
public class HandWritingView extends WordProccessContainerView {

	public HandWritingView(Context context) {
		super(context);
	}
}
