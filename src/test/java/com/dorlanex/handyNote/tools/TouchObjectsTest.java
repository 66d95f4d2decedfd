/*
 * Robolectric tests that touch the editor's window and check how the page's object views, their
 * models, the selection and the undo stack change. Each test starts from a page holding two drawn
 * shapes and a container, and keeps the first shape and the container in fields. Gestures go in
 * either through the EditorTest helpers or as raw events sent to the decor view, so they pass
 * through the whole view tree. After each gesture the tests check positions, parents and list
 * order on both the views and the models. The private helpers at the end look at the window
 * manager's views and at the page's blink tips.
 */
package com.dorlanex.handyNote.tools;

import static com.dorlanex.handyNote.activity.EditorTest.atPagePoint;
import static com.dorlanex.handyNote.activity.EditorTest.dragThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.drawShape;
import static com.dorlanex.handyNote.activity.EditorTest.focusDragWindow;
import static com.dorlanex.handyNote.activity.EditorTest.hoverDrop;
import static com.dorlanex.handyNote.activity.EditorTest.pageOrigin;
import static com.dorlanex.handyNote.activity.EditorTest.pressThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.scrollingContainer;
import static com.dorlanex.handyNote.activity.EditorTest.squareIn;
import static com.dorlanex.handyNote.activity.EditorTest.tapThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.drag.DragObjView;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.syncRecord.PlayTipView;
import com.dorlanex.handyNote.widget.ContainerView;
import com.dorlanex.handyNote.widget.ResizeView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CommandManager;
import unnamed.CreateContainerAction;
import unnamed.MenuAction;
import unnamed.MenuRegistry;
import unnamed.PageView;
import unnamed.R;

/**
 * Select, move, resize, rotate and scroll objects by touch, from the editor's start: two shapes
 * drawn with the shape tool and a container made by CreateContainerAction, touched through the
 * activity's window.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchObjectsTest {
    private BSActivity activity;
    private PageView page;
    /**
     * The object at index 0 after setup, which is the shape spanning (10, 10) to (130, 110); most
     * tests press it at (20, 20), inside that box.
     */
    private CheckBoxHolder shape;
    /**
     * Index 2 of the page's objects, which comes after the two shapes. The hover and ungroup tests
     * check that the container returns to this index.
     */
    private ContainerView box;

    @Before
    public void startWithTwoShapesAndAContainer() {
        // setup() runs the activity through create, start and resume, so the current page exists
        // before AppContext is asked for it.
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        page = AppContext.getCurrentPage();
        drawShape(activity, 10, 10, 130, 110);
        drawShape(activity, 180, 10, 300, 110);
        new CreateContainerAction().execute();
        // Runs the work the container action left on the main looper, so the page's object list
        // holds all three objects before indices 0 and 2 are read.
        ShadowLooper.idleMainLooper();
        shape = page.getObjects().get(0);
        box = (ContainerView) page.getObjects().get(2);
    }

    /** A menu left showing would outlive this editor's window. */
    @After
    public void hideMenus() {
        MenuAction.hideAll();
    }

    @Test
    public void aTapSelectsAnObjectWithItsFrameAndMenuAndATapOnThePageClearsIt() {
        // Page point (20, 20) lies inside the first shape, so the down event lands on it.
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, 20, 20));
        // The shape's menu shows at its frame while the finger is down.
        assertTrue(MenuAction.isShowing());
        assertSame(shape.getSelectedTipView(), MenuAction.anchorView);
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, 20, 20));
        // The object is selected only once the finger lifts; the menu alone shows on the down
        // event.
        assertEquals(List.of(shape), page.getManager().getSelectedList());
        ResizeView frame = (ResizeView) shape.getSelectedTipView();
        // The selection frame is a ResizeView that belongs to the page itself, not to the shape.
        assertSame(page, frame.getParentContainer());
        assertSame(page, frame.getParent());

        // (150, 350) is outside both shapes' bounds, so this tap hits empty page and clears the
        // selection.
        tapThroughWindow(activity, 150, 350);
        assertTrue(page.getManager().getSelectedList().isEmpty());
        assertNull(shape.getSelectedTipView());
        // Clearing the selection also takes the frame out of the view tree.
        assertNull(frame.getParent());
    }

    @Test
    public void aDragMovesTheSelectionByTheFingerAndUndoPutsItBack() throws Exception {
        tapThroughWindow(activity, 20, 20);
        // The press starts at (40, 40) and ends at (100, 120), a total travel of 60 by 80. The
        // shape therefore moves from (10, 10) to (70, 90). The first step is only 5 px, so the
        // threshold applies to the whole travel and not to each step.
        pressThroughWindow(activity, 40, 40, 45, 45, 70, 70, 100, 120);
        assertEquals(10 + 60, shape.getControl().left);
        assertEquals(10 + 80, shape.getControl().top);
        // The view's layout position follows the model's new left.
        assertEquals(70, ((View) shape).getLeft());
        assertSame(page, shape.getParentContainer());

        // One undo restores both coordinates, so a drag counts as a single command.
        CommandManager.getInstance().undo();
        assertEquals(10, shape.getControl().left);
        assertEquals(10, shape.getControl().top);
    }

    @Test
    public void aDragShorterThanTheThresholdMovesNothing() throws Exception {
        tapThroughWindow(activity, 20, 20);
        // Every point stays within 9 px of the press at (40, 40), which this test expects to be
        // below the drag threshold.
        pressThroughWindow(activity, 40, 40, 46, 47, 49, 49);
        assertEquals(10, shape.getControl().left);
        assertEquals(10, shape.getControl().top);
    }

    @Test
    public void droppedAfterAHoverOnTheContainerTheShapeBecomesItsChildUntilUndo() throws Exception {
        Container boxModel = (Container) box.getControl();
        tapThroughWindow(activity, 20, 20);
        // The container under the finger blinks as the drop target.
        hoverDrop(activity, box, () -> assertEquals(1, playTips()), 40, 40, 60, 80, boxModel.left + 30, boxModel.top + 30);
        // The drop changes three links at once: the view's parent container, the model's parent
        // and the container's object collection.
        assertSame(box, shape.getParentContainer());
        assertSame(boxModel, shape.getControl().getParent());
        assertTrue(box.getObjectCollection().containsObject(shape));
        // The blink tip is removed once the drop ends.
        assertEquals(0, playTips());

        CommandManager.getInstance().undo();
        assertSame(page, shape.getParentContainer());
        assertEquals(10, shape.getControl().left);
    }

    @Test
    public void aHoverBringsTheContainerToTheFrontAndLeavingItPutsItBack() throws Exception {
        // A third shape is drawn after the container, so the container is no longer last. Being
        // brought to the front then shows as a change of index.
        drawShape(activity, 200, 320, 280, 360);
        Container boxModel = (Container) box.getControl();
        tapThroughWindow(activity, 20, 20);
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, 40, 40));
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, 60, 80));
        // The drag window is focused before the finger moves over the container, as it is in
        // hoverDrop.
        focusDragWindow(activity);
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, boxModel.left + 30, boxModel.top + 30));
        // Advances the main looper's clock so that delayed hover work runs while the finger stays
        // still.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        List<?> models = ((Container) page.getControl()).getObjectManager().getObjects();
        assertEquals(page.getObjects().size() - 1, page.getObjects().indexOf(box));
        // The model list is reordered as well: the container moves from index 2 to index 3 of the
        // four models.
        assertEquals(3, models.indexOf(boxModel));
        assertEquals(1, playTips());

        // Moving off the container to (150, 140) puts it back at index 2 in both lists and removes
        // the blink tip.
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, 150, 140));
        assertEquals(2, page.getObjects().indexOf(box));
        assertEquals(2, models.indexOf(boxModel));
        assertEquals(0, playTips());
        // Lifting the finger ends the gesture.
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, 150, 140));
    }

    @Test
    public void aDragThatOnlyCrossesTheContainerLeavesTheShapeOnThePage() throws Exception {
        Container boxModel = (Container) box.getControl();
        tapThroughWindow(activity, 20, 20);
        // Without a pause over the container the shape is only moved. The finger travels
        // boxModel.left + 30 - 40 = boxModel.left - 10 in x, so the shape's left becomes 10 +
        // boxModel.left - 10.
        pressThroughWindow(activity, 40, 40, 60, 80, boxModel.left + 30, boxModel.top + 30);
        assertSame(page, shape.getParentContainer());
        assertEquals(10 + boxModel.left - 10, shape.getControl().left);
    }

    @Test
    public void aDropOutsideThePageOrACancelledDragMovesNothing() throws Exception {
        tapThroughWindow(activity, 20, 20);
        // pageOrigin gives the page's offset in the window. Page y 20 - origin[1] therefore lands
        // at window y 20, above the page and over the toolbar.
        int[] origin = pageOrigin();
        // Released over the toolbar.
        pressThroughWindow(activity, 40, 40, 60, 60, 80, 20 - origin[1]);
        // Releasing outside the page leaves the shape where it was.
        assertEquals(10, shape.getControl().left);

        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, 40, 40));
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, 80, 80));
        focusDragWindow(activity);
        Thread.sleep(120);
        // This second gesture ends in a cancel instead of an up, and it too must leave the model
        // unchanged.
        root().dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_CANCEL, 80, 80));
        assertEquals(10, shape.getControl().left);
        assertEquals(10, shape.getControl().top);
        // The drag image goes with the finger.
        assertFalse(dragWindowShown());
    }

    @Test
    public void ungroupingTheTwoShapesUnderTheContainerLeavesThemUnderIt() {
        // The lasso tool selects by drawing a path rather than by tapping.
        toolbarButton(activity, R.string.tool_lasso).performClick();
        // The path runs from (5, 5) to (305, 115), which encloses both shapes' bounds from (10,
        // 10) to (300, 110) but not the container.
        dragThroughWindow(activity, 5, 5, 150, 60, 305, 115);
        // Grouping turns the two selected shapes into one object, which takes index 0 ahead of the
        // container.
        MenuRegistry.runAction("simple_menu_combination");
        ShadowLooper.idleMainLooper();
        CheckBoxHolder group = page.getObjects().get(0);
        assertEquals(List.of(group, box), page.getObjects());

        toolbarButton(activity, R.string.tool_select).performClick();
        tapThroughWindow(activity, 20, 20);
        // With the select tool back on, a tap on the first shape's area selects the whole group.
        assertEquals(List.of(group), page.getManager().getSelectedList());
        MenuRegistry.runAction("simple_menu_uncombination");
        ShadowLooper.idleMainLooper();
        // Ungrouping brings back both shapes, so there are three objects again. The container
        // stays at index 2 in the view list and also in the model list, behind neither shape.
        assertEquals(3, page.getObjects().size());
        assertSame(box, page.getObjects().get(2));
        List<?> models = ((Container) page.getControl()).getObjectManager().getObjects();
        assertEquals(2, models.indexOf(box.getControl()));
    }

    @Test
    public void theCornerHandleResizesAndUndoPutsTheSizeBack() throws Exception {
        tapThroughWindow(activity, 20, 20);
        // The bottom-right handle sits on the content's bottom-right corner.
        pressThroughWindow(activity, 130, 110, 150, 125, 170, 140);
        // The width grows from 120 to 160 and the height from 100 to 130.
        assertEquals(120 + 40, shape.getControl().width);
        assertEquals(100 + 30, shape.getControl().height);
        // The view's layout params are updated to the new width, not just the model.
        assertEquals(160, ((View) shape).getLayoutParams().width);
        // Only the right and bottom edges move, so left stays at 10.
        assertEquals(10, shape.getControl().left);

        CommandManager.getInstance().undo();
        assertEquals(120, shape.getControl().width);
        assertEquals(100, shape.getControl().height);
        // The frame follows the undone size.
        assertEquals(120f, ((ResizeView) shape.getSelectedTipView()).getContentRect().width(), 0f);
    }

    @Test
    public void theRotateHandleTurnsTheObjectAboutItsCentreInFiveDegreeStepsAndUndoTurnsItBack() throws Exception {
        tapThroughWindow(activity, 20, 20);
        // The rotate handle is the top-right corner; dragging it down turns the object clockwise.
        pressThroughWindow(activity, 130, 10, 135, 30, 140, 45);
        // The exact angle depends on the drag. The test only requires it to be non-zero and a
        // multiple of 5.
        float angle = shape.getControl().angle;
        assertNotEquals(0f, angle, 0f);
        assertEquals(0f, angle % 5, 0f);
        // The frame is turned to the same angle as the object.
        assertEquals(angle, ((ResizeView) shape.getSelectedTipView()).angle, 0f);
        assertDrawnTurnedAboutTheOldCentre(angle);

        // clickToolbar also idles the main looper, so any work that undo leaves posted has run
        // before the checks.
        clickToolbar(R.string.undo);
        assertEquals(0f, shape.getControl().angle, 0f);
        assertEquals(0f, ((View) shape).getRotation(), 0f);
        // Turning the object does not move its stored top-left corner.
        assertEquals(10, shape.getControl().left);
        assertEquals(10, shape.getControl().top);
        clickToolbar(R.string.redo);
        // Redo applies the same angle again, about the same centre.
        assertDrawnTurnedAboutTheOldCentre(angle);
    }

    @Test
    public void draggingAScrollingContainerScrollsItsContent() throws Exception {
        // The container is built with its left at 20 and its top at 150, as the last two checks
        // confirm.
        ContainerView view = scrollingContainer(20, 150, 100, 80);
        Container scroller = (Container) view.getControl();
        squareIn(view, 200);

        // The finger moves up 50 px, from y 200 to y 150, inside the container. The content
        // scrolls by exactly that amount, and the container itself stays at (20, 150).
        pressThroughWindow(activity, 40, 200, 40, 170, 40, 150);
        assertEquals(50, view.getVScrollView().getScrollY());
        assertEquals(20, scroller.left);
        assertEquals(150, scroller.top);
    }

    private View root() {
        // The decor view is the window's root, so events sent to it take the same path as real
        // touches.
        return activity.getWindow().getDecorView();
    }

    private void clickToolbar(int label) {
        toolbarButton(activity, label).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shape, 120 by 100 at (10, 10), is drawn turned about (70, 60) with its frame around it. */
    private void assertDrawnTurnedAboutTheOldCentre(float angle) {
        Rect drawn = new Rect();
        Rect frame = new Rect();
        ((View) shape).getHitRect(drawn);
        shape.getSelectedTipView().getHitRect(frame);
        assertEquals(angle, ((View) shape).getRotation(), 0f);
        // The shape spans 10 to 130 by 10 to 110, so its centre is (70, 60). The hit rect of the
        // turned view must stay centred there, within 1 px of rounding.
        assertEquals(70, drawn.centerX(), 1);
        assertEquals(60, drawn.centerY(), 1);
        // The frame's hit rect must share that centre, so the frame turns with the object and does
        // not drift from it.
        assertEquals(drawn.centerX(), frame.centerX(), 1);
        assertEquals(drawn.centerY(), frame.centerY(), 1);
    }

    private boolean dragWindowShown() {
        // Robolectric's shadow of the window manager lists every view added as a window. A
        // DragObjView among them means the drag image is still shown.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window instanceof DragObjView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only the page's direct children that are PlayTipViews, the blink tips that mark a
     * drop target.
     */
    private int playTips() {
        int count = 0;
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            if (((ViewGroup) page).getChildAt(i) instanceof PlayTipView) {
                count++;
            }
        }
        return count;
    }
}
