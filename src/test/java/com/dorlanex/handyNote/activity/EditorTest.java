package com.dorlanex.handyNote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorlanex.handyNote.defaultSetting.SettingDrawActivty;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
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
        // The plain mode's tool declines the touch, the lasso takes it.
        assertFalse(page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));

        Button lasso = toolbarButton(activity, R.string.tool_lasso);
        lasso.performClick();
        assertEquals(8, AppContext.getCurrentPage().getToolState().getMode());
        assertTrue(lasso.isSelected());
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 40)));
        assertTrue(page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 40)));
    }
}
