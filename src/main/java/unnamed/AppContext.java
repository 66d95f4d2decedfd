package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorlanex.handyNote.activity.BSActivity;

/**
 * Where pages, tools and menus find the running editor: the current page, the editor host, the
 * activity and its context, and a few editor-wide flags.
 */
public final class AppContext {
    private static PageView currentPage;
    private static boolean modified;
    private static boolean locked;

    private AppContext() {
    }

    /** The page shown in the editor, or null before one is shown. */
    public static PageView getCurrentPage() {
        return currentPage;
    }

    /** Called by the editor when it shows a page. */
    public static void setCurrentPage(PageView page) {
        currentPage = page;
    }

    /** The running editor activity, or null when none is running. */
    public static Activity getCurrentActivity() {
        return BSActivity.instance;
    }

    /**
     * The editor activity as a Context (dialogs are shown with it), or null when none is running.
     */
    public static Context getContext() {
        return BSActivity.instance;
    }

    /** The editor's services, or null when no editor is running. */
    public static PageEditorHost getPageEditorHost() {
        Activity activity = BSActivity.instance;
        return (activity instanceof PageEditorHost) ? (PageEditorHost) activity : null;
    }

    /** The editor's whole window, or null. */
    public static View getRootView() {
        Activity activity = getCurrentActivity();
        return (activity != null && activity.getWindow() != null) ? activity.getWindow().getDecorView() : null;
    }

    /** Redraws the current page. */
    public static void refresh() {
        if (currentPage instanceof View) {
            ((View) currentPage).invalidate();
        }
    }

    /** The document has changes to save (true) or has just been saved or loaded (false). */
    public static void setModified(boolean value) {
        modified = value;
    }

    public static boolean isModified() {
        return modified;
    }

    /** True while a page is filled with its objects from a saved note; notes are not loaded, so never. */
    public static boolean isLoading() {
        return false;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean value) {
        locked = value;
    }

    /** Told when the text of a text object has been changed by typing; nothing listens for it. */
    public static void setEditing(boolean value) {
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /** {width, height} of the display in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    /** Height of the system status bar in pixels, or 0 when the system does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return (id > 0) ? res.getDimensionPixelSize(id) : 0;
    }
}
