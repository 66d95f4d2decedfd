/*
 * Robolectric tests that start the editor activity, pick tools through toolbar buttons and send
 * synthetic touches, then check each new object twice: as a view in the current page's object list
 * and as a model in the page container's object manager. A shape-tool drag adds a rectangle model
 * whose bounds come from the drag's two points, and a drag that is short along either axis adds
 * nothing. Strokes drawn on the overlay in gesture mode add a container only for the open-box
 * path, and undo and redo remove and restore the same view instance.
 */
package com.dorlanex.handyNote.tools;

import static com.dorlanex.handyNote.activity.EditorTest.drag;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static com.dorlanex.handyNote.activity.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.widget.ContainerView;
import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.PageView;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class DrawObjectsTest {
    /** The container gesture: an open box, drawn down, across and up. */
    private static final float[][] CONTAINER = { { 100, 100 }, { 100, 300 }, { 340, 300 }, { 340, 100 } };

    @Test
    public void aDragWithTheShapeToolLeavesAFilledRectangleThereUndoAndRedo() {
        BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        toolbarButton(activity, R.string.tool_shape).performClick();
        // The drag runs up and left, from (300, 250) to (100, 50), yet the model is normalised:
        // left = min(300, 100) = 100, top = min(250, 50) = 50, width 300 - 100 = 200, height 250 -
        // 50 = 200.
        drag((View) page, 300, 250, 100, 50);

        assertEquals(1, page.getObjects().size());
        CheckBoxHolder shape = page.getObjects().get(0);
        assertTrue(shape instanceof IdentifiableShapeView);
        RegularShapeModel model = (RegularShapeModel) shape.getControl();
        // The container model must hold exactly this one model, so the view list and the model
        // list stay one to one.
        assertEquals(Arrays.asList(model), ((Container) page.getControl()).getObjectManager().getObjects());
        assertEquals(100, model.left);
        assertEquals(50, model.top);
        assertEquals(200, model.width);
        assertEquals(200, model.height);
        // The view's left margin mirrors the model's left, so the view is placed from the model's
        // values.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) shape).getLayoutParams();
        assertEquals(100, params.leftMargin);
        assertSame(page, ((View) shape).getParent());

        toolbarButton(activity, R.string.undo).performClick();
        assertTrue(page.getObjects().isEmpty());
        assertTrue(((Container) page.getControl()).getObjectManager().getObjects().isEmpty());
        // Undo must detach the view from its parent, not only drop it from the page's list.
        assertEquals(null, ((View) shape).getParent());

        toolbarButton(activity, R.string.redo).performClick();
        // Redo must bring back the same view instance, both in the page's list and as a child of
        // the page.
        assertEquals(Arrays.asList(shape), page.getObjects());
        assertSame(page, ((View) shape).getParent());
    }

    /** Draws the strokes through the corners, as one gesture, on the overlay over the page. */
    private static void drawGesture(PageView page, float[][] corners) {
        // Touches go to the view three levels above the page rather than to the page, so they pass
        // through the overlay's own handling.
        View overlay = (View) ((View) page).getParent().getParent().getParent();
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corners[0][0], corners[0][1]));
        for (int i = 1; i < corners.length; i++) {
            // Each segment is split into 20 moves at k/20 of its length, so with k = 20 the move
            // lands exactly on the next corner; from (100, 100) to (100, 300) the y steps are 110,
            // 120 and so on up to 300.
            for (int k = 1; k <= 20; k++) {
                overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE,
                        corners[i - 1][0] + (corners[i][0] - corners[i - 1][0]) * k / 20,
                        corners[i - 1][1] + (corners[i][1] - corners[i - 1][1]) * k / 20));
            }
        }
        float[] last = corners[corners.length - 1];
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, last[0], last[1]));
        // Advancing the main looper by one second runs what the gesture handling posted with a
        // delay, so the toast and any new object exist before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aDragWithinTheTouchSlopMakesNoShape() {
        BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        toolbarButton(activity, R.string.tool_shape).performClick();
        // Each drag is long on one axis but only 3 px or 2 px on the other; as neither makes a
        // shape, one short side is enough to reject a drag.
        drag((View) page, 100, 100, 103, 300);
        drag((View) page, 100, 100, 300, 102);
        assertTrue(page.getObjects().isEmpty());
        assertTrue(((Container) page.getControl()).getObjectManager().getObjects().isEmpty());
    }

    @Test
    public void onlyTheContainerGestureMakesAContainer() {
        BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        toolbarButton(activity, R.string.tool_gesture).performClick();
        // A closed rectangle is recognized as "rectangle", which makes nothing.
        drawGesture(page, new float[][] { { 100, 100 }, { 340, 100 }, { 340, 260 }, { 100, 260 }, { 100, 100 } });
        // The toast carries the recognised gesture's name.
        assertEquals("rectangle", ShadowToast.getTextOfLatestToast());
        assertTrue(page.getObjects().isEmpty());
        // In another mode the same strokes are no gesture.
        toolbarButton(activity, R.string.tool_select).performClick();
        // The same open-box path drawn in select mode adds nothing, so the container depends on
        // the gesture tool.
        drawGesture(page, CONTAINER);
        assertTrue(page.getObjects().isEmpty());
    }

    @Test
    public void theContainerGestureAddsAContainerUndoAndRedo() {
        BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        toolbarButton(activity, R.string.tool_gesture).performClick();
        drawGesture(page, CONTAINER);

        assertEquals(1, page.getObjects().size());
        CheckBoxHolder container = page.getObjects().get(0);
        assertTrue(container instanceof ContainerView);
        assertEquals(Container.class, container.getControl().getClass());
        assertEquals(Arrays.asList(container.getControl()),
                ((Container) page.getControl()).getObjectManager().getObjects());

        toolbarButton(activity, R.string.undo).performClick();
        assertTrue(page.getObjects().isEmpty());
        assertTrue(((Container) page.getControl()).getObjectManager().getObjects().isEmpty());
        toolbarButton(activity, R.string.redo).performClick();
        // Redo restores the same container view instance.
        assertEquals(Arrays.asList(container), page.getObjects());
    }
}
