package com.dorlanex.handyNote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dorlanex.handyNote.defaultSetting.SettingDrawActivty;
import com.dorlanex.handyNote.drag.DragObjView;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.widget.ContainerView;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppContext;
import unnamed.CreateObjectAction;
import unnamed.MenuAction;
import unnamed.PageView;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    public static Button toolbarButton(BSActivity activity, int label) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        String text = activity.getString(label);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            Button button = (Button) toolbar.getChildAt(i);
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no toolbar button " + text);
    }

    public static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** The labels of the menu showing, in order. */
    public static List<String> menuLabels() {
        assertTrue(MenuAction.isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup bar = (ViewGroup) popup.getContentView();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((Button) bar.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** The button of the menu showing with that label. */
    public static Button menuItem(Context context, int label) {
        assertTrue(MenuAction.isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup bar = (ViewGroup) popup.getContentView();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (context.getString(label).contentEquals(((Button) bar.getChildAt(i)).getText())) {
                return (Button) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + context.getString(label) + " in " + menuLabels());
    }

    /** A tap on the view at (x, y), in its own coordinates. */
    public static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    /** A drag on the view from (x1, y1) to (x2, y2), moving through the middle. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x1, y1));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x2, y2));
    }

    /** Draws a rectangle with the shape tool on the page, then goes back to the select tool. */
    public static void drawShape(BSActivity activity, int left, int top, int right, int bottom) {
        toolbarButton(activity, R.string.tool_shape).performClick();
        View page = (View) AppContext.getCurrentPage();
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left, top));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right, bottom));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, right, bottom));
        toolbarButton(activity, R.string.tool_select).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A scrolling container made on the page as its next object, and its view. */
    public static ContainerView scrollingContainer(int left, int top, int width, int height) {
        PageView page = AppContext.getCurrentPage();
        Container scroller = new Container();
        scroller.scrollFlag = 1;
        scroller.left = left;
        scroller.top = top;
        scroller.width = width;
        scroller.height = height;
        scroller.setParent((Container) page.getControl());
        new CreateObjectAction(page, scroller).execute();
        return (ContainerView) page.getObjects().get(page.getObjects().size() - 1);
    }

    /** A 50 by 50 shape put into the container at its left edge, top down from its top. */
    public static void squareIn(ContainerView box, int top) {
        RegularShapeModel inside = new RegularShapeModel();
        inside.top = top;
        inside.width = 50;
        inside.height = 50;
        inside.setParent((Container) box.getControl());
        new CreateObjectAction(box, inside).execute();
        ShadowLooper.idleMainLooper();
    }

    /** Where the page's top left is on the screen. */
    public static int[] pageOrigin() {
        int[] origin = new int[2];
        ((View) AppContext.getCurrentPage()).getLocationOnScreen(origin);
        return origin;
    }

    /** An event at the page point (x, y), given in window coordinates as the window gets it. */
    public static MotionEvent atPagePoint(int action, int x, int y) {
        int[] origin = pageOrigin();
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, origin[0] + x, origin[1] + y, 0);
    }

    /** A tap at the page point (x, y) through the editor's window. */
    public static void tapThroughWindow(BSActivity activity, int x, int y) {
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, x, y));
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, x, y));
        ShadowLooper.idleMainLooper();
    }

    /** A touch through the editor's window: down at the first page point, moving through the others, up at the last. */
    public static void dragThroughWindow(BSActivity activity, int... xy) {
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        ShadowLooper.idleMainLooper();
    }

    /**
     * As dragThroughWindow, as a slow finger that moves the selection: the drag image gets its
     * window's focus, and the finger is lifted after 120 ms (a drag shorter than 100 ms moves
     * nothing).
     */
    public static void pressThroughWindow(BSActivity activity, int... xy) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
            focusDragWindow(activity);
        }
        Thread.sleep(120);
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        ShadowLooper.idleMainLooper();
    }

    /**
     * As pressThroughWindow, holding the finger still at the last point long enough for the
     * container under it to become the drop target, running whileHovering there, then letting go.
     */
    public static void hoverDrop(BSActivity activity, ContainerView box, Runnable whileHovering, int... xy) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
            focusDragWindow(activity);
        }
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(box.pendingDrop);
        whileHovering.run();
        Thread.sleep(120);
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        ShadowLooper.idleMainLooper();
    }

    /** The window manager gives the focus to the drag image's window, as on a device. */
    public static void focusDragWindow(BSActivity activity) {
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window instanceof DragObjView && !window.hasWindowFocus()) {
                ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
            }
        }
    }

    @Test
    public void startShowsAnEmptyPageInItsScrollViewsBelowTheToolbar() {
        BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        assertSame(activity, AppContext.getPageEditorHost());
        assertSame(activity, AppContext.getCurrentActivity());
        assertTrue(((View) page).getParent() instanceof HScrollView);
        assertTrue(((View) page).getParent().getParent() instanceof VScrollView);
        assertTrue(page.getObjects().isEmpty());
        assertEquals(0, page.getToolState().getMode());

        toolbarButton(activity, R.string.title_free_draw).performClick();
        assertEquals(SettingDrawActivty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenToolGetsTheTouchesOnThePage() {
        BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        View page = (View) AppContext.getCurrentPage();
        // The plain mode's tool declines the touch (the page keeps it for a second finger), the lasso takes it.
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertFalse(page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 40)));

        Button lasso = toolbarButton(activity, R.string.tool_lasso);
        lasso.performClick();
        assertEquals(8, AppContext.getCurrentPage().getToolState().getMode());
        assertTrue(lasso.isSelected());
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 40)));
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 40)));
    }
}
