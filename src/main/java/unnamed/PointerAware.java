package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch tool. PointerHandleManager picks one per gesture (by hit area or by tool mode) and the
 * touch code sends it the down, move and up events of that gesture.
 */
public interface PointerAware {
    /** Returns false to decline the gesture. */
    boolean pointerDown(View v, MotionEvent event);

    boolean pointerMove(View v, MotionEvent event);

    boolean pointerUp(View v, MotionEvent event);

    /** Drops the state of the gesture. */
    void clear();

    boolean isMove();
}
