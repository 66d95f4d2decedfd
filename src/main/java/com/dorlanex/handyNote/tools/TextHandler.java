package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CreateObjectAction;
import unnamed.DensityUtil;
import unnamed.PageView;
import unnamed.PointerAware;
import unnamed.SelectionManager;

/**
 * The text tool (mode 39): a tap on the page makes an empty text box at the tap, one undoable
 * step, and selects it with the caret in it, ready for typing.
 */
public class TextHandler implements PointerAware {
	/** Size of a new box in dp. */
	static final int BOX_WIDTH = 240;
	static final int BOX_HEIGHT = 48;

	boolean bMove = true;

	@Override
	public boolean pointerDown(View view, MotionEvent event) {
		AppContext.getCurrentPage().getManager().deselectAll();
		return true;
	}

	@Override
	public boolean pointerMove(View view, MotionEvent event) {
		return true;
	}

	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		PageView pageView = AppContext.getCurrentPage();
		if (pageView == null) {
			return true;
		}
		DensityUtil density = DensityUtil.getInstance(view.getContext());
		WordProccessContainer model = new WordProccessContainer();
		model.setParent((Container) pageView.getControl());
		// The page is the touched view, so the event is in the page's own coordinates.
		model.left = (int) event.getX();
		model.top = (int) event.getY();
		model.width = density.dpToPx(BOX_WIDTH);
		model.height = density.dpToPx(BOX_HEIGHT);
		new CreateObjectAction(pageView, model).execute();

		CheckBoxHolder created = model.getDefaultView();
		if (created instanceof WordProccessContainerView) {
			WordProccessView editor = ((WordProccessContainerView) created).getWordProccessView();
			editor.setInitEdit(true);
			editor.requestFocus();
			SelectionManager.getSelection().select(created);
		}
		return true;
	}

	@Override
	public void clear() {
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
