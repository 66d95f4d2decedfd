package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;

import unnamed.PointerAware;

/**
 * A touch on a view handed to a tool: the tool that takes the down gets the moves, and the up
 * (or a cancel) ends the touch with the tool's pointerUp and clear.
 */
public class ToolTouch {
	/** The tool that took the touch going on, or null. */
	private PointerAware tool;

	public PointerAware getTool() {
		return tool;
	}

	/**
	 * Offers the down to the tool (null for none); returns whether it took the touch.
	 */
	public boolean down(PointerAware offered, View view, MotionEvent event) {
		tool = offered;
		if (tool == null || !tool.pointerDown(view, event)) {
			tool = null;
		}
		return tool != null;
	}

	/**
	 * Gives the touch going on to another tool: the one that had it is cleared, and the new one
	 * gets the event as its down, whatever it answers.
	 */
	public void handOver(PointerAware next, View view, MotionEvent event) {
		if (tool != null) {
			tool.clear();
		}
		tool = next;
		tool.pointerDown(view, event);
	}

	/**
	 * A move goes to the tool's pointerMove; any other event ends the touch. False without a tool.
	 */
	public boolean follow(View view, MotionEvent event) {
		if (tool == null) {
			return false;
		}
		boolean handled;
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			handled = tool.pointerMove(view, event);
		} else {
			handled = tool.pointerUp(view, event);
			tool.clear();
			tool = null;
		}
		return handled;
	}
}
