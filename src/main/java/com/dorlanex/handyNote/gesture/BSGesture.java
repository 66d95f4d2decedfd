package com.dorlanex.handyNote.gesture;

import android.gesture.Gesture;
import android.gesture.GestureStroke;

/**
 * A drawn gesture (its strokes), as handed to the gesture recognizers.
 */
public class BSGesture extends Gesture {

	/**
	 * A gesture of the same strokes, as the editor's gesture overlay drew them.
	 */
	public BSGesture(Gesture gesture) {
		for (GestureStroke stroke : gesture.getStrokes()) {
			addStroke(stroke);
		}
	}
}
