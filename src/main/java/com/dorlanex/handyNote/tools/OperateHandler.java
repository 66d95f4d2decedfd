/*
 * Clears the current page's selection on down and returns false from each pointer call, so it
 * handles no part of the gesture; isMove always reports true.
 */
package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import unnamed.AppContext;
import unnamed.PointerAware;

public class OperateHandler implements PointerAware {

	boolean bMove = true;
	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		AppContext.getCurrentPage().getManager().deselectAll();
		return false;
	}
	@Override
	public boolean isMove() {
		return bMove;
	}

}
