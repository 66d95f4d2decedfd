package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.tools.PointerHandleManager;
import com.dorlanex.handyNote.tools.ToolTouch;

import unnamed.AppContext;
import unnamed.FreeDrawHolder;
import unnamed.PageEditorHost;
import unnamed.ToolState;

/**
 * The editor's magnified free-drawing pad (PageEditorHost.getDrawView), shown in mode 36: it
 * shows the page's strokes around the FreeDrawLocater enlarged, and hands its touches to the tool
 * of the mode, which draws them on the page at the locater, made smaller.
 */
public class MagnifierFreeDrawView extends View {

	/** The touch going on, with the tool that took it. */
	private final ToolTouch touch = new ToolTouch();

	public MagnifierFreeDrawView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ToolState state = ToolState.getState();
			return touch.down(state == null ? null : PointerHandleManager.getPointerAware(state.getMode(), this),
					this, event);
		}
		return touch.follow(this, event);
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
