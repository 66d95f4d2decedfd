package com.dorlanex.handyNote.tools;

import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.widget.LassoRectangleView2;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.Geometry;
import unnamed.MenuAction;
import unnamed.PageView;
import unnamed.PointerAware;
import unnamed.SelectionManager;

/**
 * The rectangle lasso tool (mode 8): the box from the down point to the finger, shown as the
 * lasso frame, selects every object of the page that lies wholly inside it, and on release the
 * lasso menu opens on the top one (getLassoTopView).
 */
public class LassoHandler implements PointerAware {
	/** The lasso frame on screen, or null. */
	public static LassoRectangleView2 lassoView;

	float startX, startY;
	boolean bMove = true;

	public LassoHandler() {
	}

	/**
	 * The selected object drawn on top (the last selected one in its container's z-order), or
	 * null when nothing is selected.
	 */
	public static CheckBoxHolder getLassoTopView() {
		PageView page = AppContext.getCurrentPage();
		if (page == null || page.getManager() == null || !page.getManager().hasSelection()) {
			return null;
		}
		List<CheckBoxHolder> selected = page.getManager().getSelectedList();
		CheckBoxHolder top = selected.get(0);
		int topIndex = -1;
		for (CheckBoxHolder obj : selected) {
			if (obj.getParentContainer() == null || obj.getParentContainer().getObjectCollection() == null) {
				continue;
			}
			int index = obj.getParentContainer().getObjectCollection().allObjects.indexOf(obj);
			if (index > topIndex) {
				topIndex = index;
				top = obj;
			}
		}
		return top;
	}

	/** Takes the lasso frame off the screen. */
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
		startX = event.getRawX();
		startY = event.getRawY();
		return true;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		select(event.getRawX(), event.getRawY());
		return true;
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		if (select(event.getRawX(), event.getRawY())) {
			showLassoMenu();
		}
		return true;
	}

	/** Opens the lasso menu on the top selected object, if any. */
	static void showLassoMenu() {
		CheckBoxHolder top = getLassoTopView();
		if (top != null) {
			MenuAction.showMenu("Simple_LassoObjectMenu", (View) top, 0, 0);
		}
	}

	/**
	 * Selects the objects inside the box from the down point to (x, y), screen coordinates, and
	 * shows the box as the lasso frame. Returns true when any object is selected.
	 */
	private boolean select(float x, float y) {
		PageView page = AppContext.getCurrentPage();
		if (page == null || page.getObjectCollection() == null) {
			return false;
		}
		page.getManager().deselectAll();
		Rect box = new Rect((int) Math.min(startX, x), (int) Math.min(startY, y),
				(int) Math.max(startX, x), (int) Math.max(startY, y));
		boolean selected = selectInside(page, box, null);
		if (lassoView == null) {
			lassoView = new LassoRectangleView2(page.getContext());
		}
		lassoView.show((ViewGroup) page, box);
		return selected;
	}

	/**
	 * Selects every selectable object of the page whose screen rectangle lies inside the box (or,
	 * when the area is given, inside that area too), then shows their frames. Returns true when any
	 * object is selected.
	 */
	static boolean selectInside(PageView page, Rect box, Region area) {
		SelectionManager manager = page.getManager();
		// Selection frames are registered with the page too; copy first and skip them.
		List<CheckBoxHolder> objects = new ArrayList<CheckBoxHolder>(page.getObjectCollection().allObjects);
		for (CheckBoxHolder obj : objects) {
			if (!(obj instanceof View) || obj instanceof WidgetSelectedTipView || obj.getControl() == null
					|| !obj.getControl().allowSelect()) {
				continue;
			}
			View view = (View) obj;
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			Rect r = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
			if (!Geometry.contains(box, r)) {
				continue;
			}
			if (area != null) {
				Region rest = new Region(r);
				rest.op(area, Region.Op.DIFFERENCE);
				if (!rest.isEmpty()) {
					continue;
				}
			}
			manager.addSelected(obj);
		}
		for (CheckBoxHolder obj : new ArrayList<CheckBoxHolder>(manager.getSelectedList())) {
			SelectionManager.showSelection(obj);
		}
		return manager.hasSelection();
	}

	@Override
	public void clear() {
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
