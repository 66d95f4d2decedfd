/*
 * Turns a finished gesture into an action, while the pointer callbacks only clear the page
 * selection on down and consume move and up. onGesturePerformed asks the recognizer registered as
 * "rDrawGesture" for matches and acts on the first match only when its score is above 1.0. That
 * match's name is shown in a toast. Only "container" leads to an action, a new
 * CreateContainerAction run at once, and the other shape names do nothing.
 */
package com.dorlanex.handyNote.tools;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dorlanex.handyNote.gesture.BSGesture;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.CreateContainerAction;
import unnamed.GestureMatch;
import unnamed.GestureRecognizer;
import unnamed.GestureRegistry;
import unnamed.PageView;
import unnamed.PointerAware;

public class RecognizedDrawHandler implements PointerAware {
	/**
	 * Returned by isMove and never changed here.
	 */
	boolean bMove = true;

	@Override
	public boolean pointerDown(View view, MotionEvent event) {
		PageView pageView = AppContext.getCurrentPage();
		pageView.getManager().deselectAll();
		return true;
	}
	
	@Override
	public boolean pointerMove(View view, MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		return true;
	}
	
	public void onGesturePerformed(View view, BSGesture gesture)
	{
		// Find similar gestures
		GestureRecognizer recognizer = (GestureRegistry.getRecognizer("rDrawGesture"));		
		// With no recognizer registered under that key, the gesture is dropped without a message.
		if (recognizer == null) return;
		
		ArrayList<GestureMatch> matches = recognizer.recognize(gesture);

		PageView pageView = AppContext.getCurrentPage();
		// Only the first match is read, and a score of exactly 1.0 does not count.
		if (matches.size() > 0 && matches.get(0).score > 1.0f) {
			String actionName = matches.get(0).name;
			Toast.makeText(AppContext.getContext(), actionName, Toast.LENGTH_SHORT).show(); 
			if ("circle".equals(actionName)) {
			} else if ("container".equals(actionName)) {
				CreateContainerAction createContainer = new CreateContainerAction();
				createContainer.execute();
				return;
			} else if ("triangle".equals(actionName)) {
			} else if ("rectangle".equals(actionName)) {
			} else if ("fivePointedStar".equals(actionName)) {
			}
		}
	}

	@Override
	public void clear() {
	}


	@Override
	public boolean isMove() {
		return bMove;
	}
}
