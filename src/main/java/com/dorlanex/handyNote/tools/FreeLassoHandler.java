package com.dorlanex.handyNote.tools;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.widget.LassoRectangleView2;

import unnamed.AppContext;
import unnamed.PageView;
import unnamed.PointerAware;

/**
 * The free-form lasso tool (mode 41): the line the finger draws shows as the lasso outline; on
 * release, the outline (closed back to its start) selects every object of the page that lies
 * wholly inside it, and the lasso menu opens on the top one.
 */
public class FreeLassoHandler implements PointerAware {
	/** The lasso outline on screen, or null. */
	public static LassoRectangleView2 lassoView;

	private Path path;
	boolean bMove = true;

	public FreeLassoHandler() {
	}

	/** Takes the lasso outline off the screen. */
	public static void clearAll() {
		if (lassoView != null) {
			lassoView.dismiss();
		}
		lassoView = null;
	}

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		PageView page = AppContext.getCurrentPage();
		if (page == null) {
			return false;
		}
		page.getManager().deselectAll();
		path = new Path();
		path.moveTo(event.getRawX(), event.getRawY());
		return true;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		if (path == null) {
			return false;
		}
		path.lineTo(event.getRawX(), event.getRawY());
		showOutline();
		return true;
	}

	/** Shows the line drawn so far as the lasso outline. */
	private void showOutline() {
		PageView page = AppContext.getCurrentPage();
		if (lassoView == null) {
			lassoView = new LassoRectangleView2(page.getContext());
		}
		lassoView.show((ViewGroup) page, path);
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		PageView page = AppContext.getCurrentPage();
		if (path == null || page == null || page.getObjectCollection() == null) {
			return true;
		}
		path.lineTo(event.getRawX(), event.getRawY());
		path.close();
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		Rect box = new Rect();
		bounds.roundOut(box);
		Region area = new Region();
		area.setPath(path, new Region(box));
		showOutline();
		if (LassoHandler.selectInside(page, box, area)) {
			LassoHandler.showLassoMenu();
		}
		clear();
		return true;
	}

	@Override
	public void clear() {
		path = null;
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
