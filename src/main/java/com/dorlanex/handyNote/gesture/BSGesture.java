package com.dorlanex.handyNote.gesture;

import android.gesture.Gesture;

/**
 * A drawn gesture (its strokes), as handed to the gesture recognizers.
 */
public class BSGesture extends Gesture {
}
