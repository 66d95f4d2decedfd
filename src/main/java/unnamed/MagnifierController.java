package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dorlanex.handyNote.magnifier.MagnifierView;

/**
 * Shows the one magnifier above a screen point while a dragged object hovers over text.
 */
public final class MagnifierController {
    /**
     * The magnifier on screen, or null when none is shown.
     */
    public static MagnifierView magnifier;
    private static PopupWindow window;

    private MagnifierController() {
    }

    /**
     * Places the magnifier so that it sits just above (screenX, screenY). Needs an Activity
     * context for the window.
     */
    public static void show(Context context, int screenX, int screenY) {
        if (!(context instanceof Activity)) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        int size = MagnifierView.RADIUS * 2;
        int x = screenX - MagnifierView.RADIUS;
        int y = screenY - size - MagnifierView.RADIUS;
        if (window == null || magnifier == null) {
            magnifier = new MagnifierView(context);
            window = new PopupWindow(magnifier, size, size);
            window.setTouchable(false);
            window.setClippingEnabled(false);
            window.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        } else {
            window.update(x, y, size, size);
        }
    }

    /**
     * Takes the magnifier off the screen.
     */
    public static void reset() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
        magnifier = null;
    }
}
