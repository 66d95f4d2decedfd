package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import unnamed.CheckBoxHolder;
import unnamed.SelectionManager;

/**
 * The text tool (mode 39): a tap on the page makes an empty text box at the tap, one undoable
 * step, and selects it with the caret in it, ready for typing.
 */
public class TextHandler extends CreateObjectHandler {
	/** Size of a new box in dp. */
	static final int BOX_WIDTH = 240;
	static final int BOX_HEIGHT = 48;

	boolean bMove = true;

	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		CheckBoxHolder created = createAtTap(view, event, new WordProccessContainer(), BOX_WIDTH, BOX_HEIGHT);
		if (created instanceof WordProccessContainerView) {
			WordProccessView editor = ((WordProccessContainerView) created).getWordProccessView();
			editor.setInitEdit(true);
			editor.requestFocus();
			SelectionManager.getSelection().select(created);
		}
		return true;
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
