package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CreateObjectAction;
import unnamed.DensityUtil;
import unnamed.PageContainer;
import unnamed.PageView;
import unnamed.PointerAware;

/**
 * Base of the tools that make an object with a tap on the page: the down clears the selection,
 * and the tool puts its new model on the page with createAtTap or createOnPage, as one undoable
 * step.
 */
public abstract class CreateObjectHandler implements PointerAware {

	@Override
	public boolean pointerDown(View view, MotionEvent event) {
		AppContext.getCurrentPage().getManager().deselectAll();
		return true;
	}

	@Override
	public boolean pointerMove(View view, MotionEvent event) {
		return true;
	}

	/**
	 * Puts the box model, widthDp by heightDp in dp, at the tap on the current page, as one
	 * undoable step, and returns its view; null without a page, or while the model has no view.
	 */
	protected static CheckBoxHolder createAtTap(View view, MotionEvent event, Container model, int widthDp, int heightDp) {
		PageView pageView = AppContext.getCurrentPage();
		if (pageView == null) {
			return null;
		}
		DensityUtil density = DensityUtil.getInstance(view.getContext());
		// The page is the touched view, so the event is in the page's own coordinates.
		createOnPage(pageView, model, (int) event.getX(), (int) event.getY(), density.dpToPx(widthDp),
				density.dpToPx(heightDp));
		return model.getDefaultView();
	}

	/**
	 * Puts model, width by height, at (left, top) of the page, as one undoable step.
	 */
	protected static void createOnPage(PageContainer page, BSControl model, int left, int top, int width, int height) {
		model.setParent((Container) page.getControl());
		model.left = left;
		model.top = top;
		model.width = width;
		model.height = height;
		new CreateObjectAction(page, model).execute();
	}

	@Override
	public void clear() {
	}

	@Override
	public boolean isMove() {
		return false;
	}
}
