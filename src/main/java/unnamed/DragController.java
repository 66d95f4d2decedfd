package unnamed;

import android.view.MotionEvent;

import com.dorlanex.handyNote.widget.util.ViewUtil;

import java.util.List;

/**
 * Follows a dragged object over the registered drop targets (BSActivity.gestureHandler):
 * MoveHandler reports the dragged object and its touch events, and asks on release whether the
 * release is consumed and which target takes the drop. The target under the finger is told when
 * the drag enters it, hovers over it and leaves it; the selection and the containers inside it
 * are no targets.
 */
public class DragController {
    private final DropTargetRegistry registry;
    /** The object being dragged (the object or its frame), or null. */
    private CheckBoxHolder dragged;
    /** The target the finger is over, or null. */
    private DropTarget current;

    public DragController(DropTargetRegistry registry) {
        this.registry = registry;
    }

    public void onObjectDown(CheckBoxHolder object) {
        dragged = object;
    }

    /**
     * A new touch: a hover left over from an earlier one ends.
     */
    public void onTouchDown(MotionEvent event) {
        leave();
    }

    public void onTouchMove(MotionEvent event) {
        if (dragged == null) {
            return;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        List<DropTarget> targets = targetsAt(x, y);
        DropTarget target = targets.isEmpty() ? null : targets.get(0);
        if (target != current) {
            leave();
            current = target;
            if (target != null) {
                int[] local = ViewUtil.getOffsetXY((PageContainer) target, x, y);
                target.onDragEnter(local[0], local[1], dragged);
            }
        } else if (target != null) {
            int[] local = ViewUtil.getOffsetXY((PageContainer) target, x, y);
            target.onDragDrop(local[0], local[1], dragged);
        }
    }

    /**
     * True when the release is handled here and the object must not be moved: the gesture was
     * cancelled, so there is no drop; the hover ends.
     */
    public boolean shouldConsumeUp(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        onTouchUp();
        return true;
    }

    /**
     * The target under the release point that accepts the dragged object, or null; the deepest
     * one that accepts wins. The drag ends here.
     */
    public DropTarget getDropTarget(MotionEvent event) {
        DropTarget found = null;
        if (dragged != null) {
            for (DropTarget target : targetsAt((int) event.getRawX(), (int) event.getRawY())) {
                if (target.canAcceptDrop(dragged)) {
                    found = target;
                    break;
                }
            }
        }
        onTouchUp();
        return found;
    }

    /**
     * The drag ends without a drop.
     */
    public void onTouchUp() {
        leave();
        dragged = null;
    }

    private void leave() {
        if (current != null) {
            current.onDragLeave();
            current = null;
        }
    }

    /**
     * The targets under the screen point, deepest first, without the selected containers and
     * those inside them.
     */
    private List<DropTarget> targetsAt(int x, int y) {
        List<DropTarget> targets = registry.targetsAt(x, y);
        SelectionManager selection = SelectionManager.getSelection();
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (selection != null && selection.isSelectedAncestor((PageContainer) targets.get(i))) {
                targets.remove(i);
            }
        }
        return targets;
    }
}
