package unnamed;

import android.view.MotionEvent;

/**
 * Follows a dragged object over the registered drop targets (BSActivity.gestureHandler):
 * MoveHandler reports the dragged object and its touch events, and asks on release whether the
 * release is consumed and which target takes the drop. The drag-and-drop dispatch is a later issue.
 */
public class DragController {
    public void onObjectDown(CheckBoxHolder object) {
        throw new UnsupportedOperationException("drag and drop between containers");
    }

    public void onTouchDown(MotionEvent event) {
        throw new UnsupportedOperationException("drag and drop between containers");
    }

    public void onTouchMove(MotionEvent event) {
        throw new UnsupportedOperationException("drag and drop between containers");
    }

    /** True when the release is handled here and the object must not be moved. */
    public boolean shouldConsumeUp(MotionEvent event) {
        throw new UnsupportedOperationException("drag and drop between containers");
    }

    /** The target under the release point that accepts the dragged object, or null. */
    public DropTarget getDropTarget(MotionEvent event) {
        throw new UnsupportedOperationException("drag and drop between containers");
    }

    public void onTouchUp() {
        throw new UnsupportedOperationException("drag and drop between containers");
    }
}
