package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.freedraw3.FreeDrawLocater;
import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;

import unnamed.AppContext;
import unnamed.PageEditorHost;

/**
 * Free drawing through the magnifier (mode 36): on the host's MagnifierFreeDrawView a stroke is
 * drawn as in mode 5, at the page place the host's FreeDrawLocater gives, made smaller; a tap on
 * the page moves the locater there.
 */
public class CreateFreeDraw3Handler extends FreeDrawHandler {

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		if (v instanceof MagnifierFreeDrawView) {
			return onPad(v, event, 0);
		}
		return AppContext.getPageEditorHost() != null;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		return !(v instanceof MagnifierFreeDrawView) || onPad(v, event, 1);
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		if (v instanceof MagnifierFreeDrawView) {
			return onPad(v, event, 2);
		}
		PageEditorHost host = AppContext.getPageEditorHost();
		host.getLocater().moveTo(event.getX(), event.getY());
		host.getDrawView().invalidate();
		return true;
	}

	/**
	 * Sends the pad's event, in page coordinates, to the free-drawing steps (0 down, 1 move, 2 up)
	 * and shows the result on the pad.
	 */
	private boolean onPad(View pad, MotionEvent event, int step) {
		FreeDrawLocater locater = AppContext.getPageEditorHost().getLocater();
		MotionEvent onPage = MotionEvent.obtain(event);
		onPage.transform(locater.padToPage());
		boolean handled;
		if (step == 0) {
			handled = super.pointerDown(pad, onPage);
		} else if (step == 1) {
			handled = super.pointerMove(pad, onPage);
		} else {
			handled = super.pointerUp(pad, onPage);
		}
		onPage.recycle();
		pad.invalidate();
		return handled;
	}
}
