package com.dorlanex.handyNote.tools;

import android.view.View;

import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.CheckBoxHolder;

/**
 * The tool for a touch on a member of a multiple selection. A multiple selection has no group
 * resize or rotation, so every handle moves it: the touched member's image follows the finger,
 * and ObjectManager.moveObject moves the whole selection in one batch.
 */
public class SelectionHandler extends MoveHandler {
	public SelectionHandler() {
		super();
	}

	@Override
	protected CheckBoxHolder draggedView(View v) {
		return v instanceof WidgetSelectedTipView ? ((WidgetSelectedTipView) v).getTargetView() : (CheckBoxHolder) v;
	}
}
