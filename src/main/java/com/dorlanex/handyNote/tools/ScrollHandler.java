/*
 * Scrolls the content of the selected objects by dragging. pointerDown requires a selection on the
 * current page and records the raw screen point. Each pointerMove sends the step since the last
 * event, with the handle area given at construction, to every selected object whose frame is a
 * ScrollView. pointerUp and clear reset that area to 0, so later drags with the same handler pass
 * area 0.
 */
package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.widget.ScrollView;

import java.util.List;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.PageView;
import unnamed.PointerAware;

public class ScrollHandler implements PointerAware {
	protected float mX, mY;
	float g_dx;
	float g_dy;
	int hitArea = 0;
	
	boolean bMove = true;

	public ScrollHandler(int hitArea) {
		this.hitArea = hitArea;
	}

	@Override
	public boolean pointerDown(View view, MotionEvent event) {
		PageView pageView = AppContext.getCurrentPage();
		g_dx = 0;
		g_dy = 0;
		if (!pageView.getManager().hasSelection()) {
			return false;
		}
		float x = event.getRawX();
		float y = event.getRawY();
		mX = x;
		mY = y;
		return true;
	}

	@Override
	public boolean pointerMove(View view, MotionEvent event) {

		PageView pageView = AppContext.getCurrentPage();
		// If the selection is lost in the middle of a drag, scrolling stops and mX/mY are not
		// advanced.
		if (!pageView.getManager().hasSelection()) {
			return false;
		}
		float x = event.getRawX();
		float y = event.getRawY();
		float dx = x - mX;
		float dy = y - mY;
		g_dx += dx;
		g_dy += dy;
		mX = x;
		mY = y;

		// The step since the previous event is passed, unlike the totals used for resize and
		// rotate, so each ScrollView receives only the new movement.
		if (0 != dx || 0 != dy) {

			final List<CheckBoxHolder> list = pageView.getManager().getSelectedList();
			for(CheckBoxHolder obj : list)
			{
				// Selected objects without a frame, or with a frame of another kind, are skipped.
				if(obj.getSelectedTipView()!=null)
				{
					if(obj.getSelectedTipView() instanceof com.dorlanex.handyNote.widget.ScrollView)
					{
						scrollTipView((com.dorlanex.handyNote.widget.ScrollView)obj.getSelectedTipView(), dx, dy);
					}
				}
			}

			return true;
		} else {
			return true;
		}
	}

	private boolean scrollTipView(com.dorlanex.handyNote.widget.ScrollView v, float dx, float dy) {
		return v.scrollByDrag(hitArea, dx, dy);
	}

	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		hitArea = 0;
		return true;
	}

	@Override
	public void clear() {
		hitArea = 0;
	}
	
	@Override
	public boolean isMove() {
		return bMove;
	}
}
