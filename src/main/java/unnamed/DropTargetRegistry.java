package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop targets of the activity's window: containers register while they are attached and
 * unlocked.
 */
public final class DropTargetRegistry {
    private final List<DropTarget> targets = new ArrayList<DropTarget>();

    public void register(DropTarget target) {
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    public void unregister(DropTarget target) {
        targets.remove(target);
    }

    /**
     * The registered containers whose area on screen holds the point (x, y), the deepest first;
     * of two at the same depth the one registered later (in front) comes first.
     */
    public List<DropTarget> targetsAt(int x, int y) {
        List<DropTarget> found = new ArrayList<DropTarget>();
        for (int i = targets.size() - 1; i >= 0; i--) {
            DropTarget target = targets.get(i);
            if (!(target instanceof PageContainer) || !((PageContainer) target).containsPoint(x, y)) {
                continue;
            }
            int layer = ((PageContainer) target).getLayer();
            int at = 0;
            while (at < found.size() && ((PageContainer) found.get(at)).getLayer() >= layer) {
                at++;
            }
            found.add(at, target);
        }
        return found;
    }
}
