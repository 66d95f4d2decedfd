package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.widget.handwriting.HandWritingModel;

import unnamed.CheckBoxHolder;
import unnamed.SelectionManager;

/**
 * The handwriting box tool (mode 24): a tap on the page makes an empty handwriting box at the
 * tap, one undoable step, and selects it; the handwriting tool (mode 43) writes into it.
 */
public class CreateHandWritingHandler extends CreateObjectHandler {
	/** Size of a new box in dp. */
	static final int BOX_WIDTH = 240;
	static final int BOX_HEIGHT = 64;

	boolean bMove = true;

	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		CheckBoxHolder created = createAtTap(view, event, new HandWritingModel(), BOX_WIDTH, BOX_HEIGHT);
		if (created != null) {
			SelectionManager.getSelection().select(created);
		}
		return true;
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
