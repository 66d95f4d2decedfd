package unnamed;

import android.view.View;

/**
 * Told by ToolState when tool mode 36 (free draw 3) starts and when any other mode replaces it:
 * the editor's magnified free-drawing pad shows while the mode lasts.
 */
public final class ModeTracker {
    private ModeTracker() {
    }

    public static void begin() {
        showDrawView(View.VISIBLE);
    }

    public static void end() {
        showDrawView(View.GONE);
    }

    private static void showDrawView(int visibility) {
        PageEditorHost host = AppContext.getPageEditorHost();
        if (host != null && host.getDrawView() != null) {
            host.getDrawView().setVisibility(visibility);
        }
    }
}
