package unnamed;

/**
 * Told by ObjectManager.moveObject where (screen coordinates) a drag of the selection ended.
 * Nothing reads it.
 */
public final class DragTracker {
    private DragTracker() {
    }

    public static void onMove(int x, int y) {
    }
}
