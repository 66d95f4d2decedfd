package com.dorlanex.handyNote.activity;

import android.app.Activity;

import unnamed.DragController;
import unnamed.DropTarget;
import unnamed.DropTargetRegistry;

/**
 * The editor activity. For now it holds only what pages and tools reach through it: the running
 * instance, the drop targets of its window and the drag controller; the editor itself comes later.
 */
public class BSActivity extends Activity {
    /** The running editor, or null. */
    public static BSActivity instance;

    /** Follows a dragged object over the drop targets; null while there is none. */
    public DragController gestureHandler;

    public DropTargetRegistry dropTargetRegistry = new DropTargetRegistry();

    /** Removes the target from the running editor's registry, if an editor runs. */
    public static void unregisterDropTarget(DropTarget target) {
        if (instance != null && instance.dropTargetRegistry != null) {
            instance.dropTargetRegistry.unregister(target);
        }
    }
}
