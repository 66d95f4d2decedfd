package unnamed;

import android.view.View;

/**
 * Redraws a view tree after the selection frames are gone.
 */
public final class ViewRefresher {
    private ViewRefresher() {
    }

    public static void refresh(View root) {
        if (root != null) {
            root.invalidate();
        }
    }
}
