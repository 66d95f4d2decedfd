package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.tools.PointerHandleManager;

import unnamed.AppContext;
import unnamed.FreeDrawHolder;
import unnamed.PageEditorHost;
import unnamed.PointerAware;
import unnamed.ToolState;

/**
 * The editor's magnified free-drawing pad (PageEditorHost.getDrawView), shown in mode 36: it
 * shows the page's strokes around the FreeDrawLocater enlarged, and hands its touches to the tool
 * of the mode, which draws them on the page at the locater, made smaller.
 */
public class MagnifierFreeDrawView extends View {

	/** The tool that took the touch going on, or null. */
	private PointerAware tool;

	public MagnifierFreeDrawView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ToolState state = ToolState.getState();
			tool = state == null ? null : PointerHandleManager.getPointerAware(state.getMode(), this);
			if (tool == null || !tool.pointerDown(this, event)) {
				tool = null;
			}
			return tool != null;
		}
		if (tool == null) {
			return false;
		}
		boolean handled;
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			handled = tool.pointerMove(this, event);
		} else {
			handled = tool.pointerUp(this, event);
			tool.clear();
			tool = null;
		}
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PageEditorHost host = AppContext.getPageEditorHost();
		View layer = FreeDrawHolder.getTempView();
		if (host == null || layer == null) {
			return;
		}
		canvas.save();
		canvas.concat(host.getLocater().pageToPad());
		layer.draw(canvas);
		canvas.restore();
	}
}
