package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.handwriting.HandWritingModel;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CreateObjectAction;
import unnamed.DensityUtil;
import unnamed.PageView;
import unnamed.PointerAware;
import unnamed.SelectionManager;

/**
 * The handwriting box tool (mode 24): a tap on the page makes an empty handwriting box at the
 * tap, one undoable step, and selects it; the handwriting tool (mode 43) writes into it.
 */
public class CreateHandWritingHandler implements PointerAware {
	/** Size of a new box in dp. */
	static final int BOX_WIDTH = 240;
	static final int BOX_HEIGHT = 64;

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
		HandWritingModel model = new HandWritingModel();
		model.setParent((Container) pageView.getControl());
		// The page is the touched view, so the event is in the page's own coordinates.
		model.left = (int) event.getX();
		model.top = (int) event.getY();
		model.width = density.dpToPx(BOX_WIDTH);
		model.height = density.dpToPx(BOX_HEIGHT);
		new CreateObjectAction(pageView, model).execute();

		CheckBoxHolder created = model.getDefaultView();
		if (created != null) {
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
