package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;
import unnamed.PointerAware;

/**
 * Drags the content of a container whose scrollFlag is 1: the container stays in place and its
 * scroll views follow the finger.
 */
public class ContainerScrollHandler implements PointerAware {
	protected float mX, mY;
	private View container;
	boolean bMove = true;

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		// A touch on the selection tip scrolls its target.
		CheckBoxHolder target = (v instanceof WidgetSelectedTipView)
				? ((WidgetSelectedTipView) v).getTargetView() : (v instanceof CheckBoxHolder ? (CheckBoxHolder) v : null);
		if (!(target instanceof PageContainer) || !(target instanceof View)) {
			return false;
		}
		container = (View) target;
		mX = event.getRawX();
		mY = event.getRawY();
		return true;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		if (container == null) {
			return false;
		}
		float x = event.getRawX();
		float y = event.getRawY();
		int dx = (int) (x - mX);
		int dy = (int) (y - mY);
		if (dx != 0 || dy != 0) {
			// The content follows the finger, so it scrolls the opposite way.
			container.scrollBy(-dx, -dy);
			mX += dx;
			mY += dy;
		}
		return true;
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		clear();
		return true;
	}

	@Override
	public void clear() {
		container = null;
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
