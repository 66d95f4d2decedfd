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
}
