/*
 * Robolectric tests of multi-object editing on the page: selecting with the rectangle lasso, the
 * free lasso and a two-finger box, then grouping and ungrouping, copy, cut, paste and delete,
 * moving a selection and dropping shapes into containers. Each test starts from three shapes drawn
 * by the setup and kept in drawing order, acts through toolbar buttons, menu actions run by key or
 * touch events sent through the window, and then checks the page's view list, the page container's
 * model list and on-screen positions together. Many steps are then undone and redone to show that
 * each action is one command. The click and menu helpers idle the main looper after acting, so
 * posted work has finished before any assert.
 */
package com.dorlanex.handyNote.tools;

import static com.dorlanex.handyNote.activity.EditorTest.atPagePoint;
import static com.dorlanex.handyNote.activity.EditorTest.dragThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.drawShape;
import static com.dorlanex.handyNote.activity.EditorTest.hoverDrop;
import static com.dorlanex.handyNote.activity.EditorTest.pageOrigin;
import static com.dorlanex.handyNote.activity.EditorTest.pressThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.scrollingContainer;
import static com.dorlanex.handyNote.activity.EditorTest.squareIn;
import static com.dorlanex.handyNote.activity.EditorTest.tapThroughWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.activity.EditorTest;
import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.ContainerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CreateContainerAction;
import unnamed.ElementOps;
import unnamed.MenuAction;
import unnamed.MenuRegistry;
import unnamed.ObjectManager;
import unnamed.PageContainer;
import unnamed.PageView;
import unnamed.R;

/**
 * Lasso selection, group and ungroup, copy, paste and delete, from the editor's start with
 * three shapes on the page: two in a column at the left, the third lower and to the right.
 */
@RunWith(RobolectricTestRunner.class)
public class LassoGroupClipboardTest {
    private BSActivity activity;
    private PageView page;
    /**
     * The three shapes in drawing order: index 0 spans (10, 10) to (110, 80), index 1 (10, 110) to
     * (110, 180), index 2 (150, 210) to (250, 280).
     */
    private List<CheckBoxHolder> shapes;

    @Before
    public void startWithThreeShapes() {
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        page = AppContext.getCurrentPage();
        drawShape(activity, 10, 10, 110, 80);
        drawShape(activity, 10, 110, 110, 180);
        drawShape(activity, 150, 210, 250, 280);
        // A copy of the page's list, so later adds and removals on the page leave this list as it
        // was and tests can compare against it.
        shapes = new ArrayList<CheckBoxHolder>(page.getObjects());
    }

    @Test
    public void theRectangleLassoSelectsTheTwoShapesInItsFrameAndShowsTheLassoMenu() {
        click(R.string.tool_lasso);
        // The drag ends at (150, 190), so the frame from (5, 5) holds shapes 0 and 1, whose bottom
        // is 180, but not shape 2, which starts at y = 210.
        dragThroughWindow(activity, 5, 5, 80, 100, 150, 190);
        assertEquals(List.of(shapes.get(0), shapes.get(1)), page.getManager().getSelectedList());
        assertSame(page, LassoHandler.lassoView.getParent());
        assertTrue(MenuAction.isShowing());
        // The lasso menu is anchored to the last shape of the selection.
        assertSame(shapes.get(1), MenuAction.anchorView);

        // Another tool clears the selection and the frame.
        click(R.string.tool_select);
        assertTrue(page.getManager().getSelectedList().isEmpty());
        // The frame is held in a static field of LassoHandler, which is null once another tool is
        // picked.
        assertNull(LassoHandler.lassoView);
    }

    @Test
    public void theFreeLassoSelectsWhatItsLineEncloses() {
        click(R.string.tool_free_lasso);
        // Around the two left shapes; the third lies inside the line's box but outside the line.
        dragThroughWindow(activity, 0, 0, 130, 0, 130, 195, 270, 195, 270, 290, 260, 290, 260, 200, 0, 200);
        assertEquals(List.of(shapes.get(0), shapes.get(1)), page.getManager().getSelectedList());
        assertSame(page, FreeLassoHandler.lassoView.getParent());
        assertTrue(MenuAction.isShowing());
    }

    @Test
    public void twoFingersSelectWhatTheirBoxCoversEvenFromAnObject() {
        View root = root();
        // The first finger lands on the third shape, the second at the page's corner.
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, 160, 220));
        // With the first finger at (160, 220) and the second at (2, 2), the box holds shapes 0 and
        // 1 whole but only part of shape 2, which reaches x = 250.
        root.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 160, 220, 2, 2));
        root.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 160, 220, 2, 2));
        root.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 160, 220, 2, 2));
        // The finger left moves on without changing the selection.
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_MOVE, 170, 230));
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, 170, 230));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(shapes.get(0), shapes.get(1)), page.getManager().getSelectedList());
        assertSame(page, MultPointerLassoHandler.lassoView.getParent());
        assertTrue(MenuAction.isShowing());
        // The first finger started on shape 2 yet did not drag it: its left is still 150.
        assertEquals(150, shapes.get(2).getControl().left);
    }

    @Test
    public void twoFingersFromTheEmptyPageSelectWhatTheirBoxCoversInTheMoveAndSelectModes() {
        View root = root();
        // The same two-finger box, from (2, 2) to (140, 195), must select the same pair in both
        // tools.
        for (int tool : new int[] { R.string.tool_move, R.string.tool_select }) {
            click(tool);
            // Both fingers on the empty page, their box around the two left shapes.
            root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, 140, 195));
            root.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 140, 195, 2, 2));
            root.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 140, 195, 2, 2));
            root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, 140, 195));
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(shapes.get(0), shapes.get(1)), page.getManager().getSelectedList());
            assertTrue(MenuAction.isShowing());
        }
        // One finger's tap on the empty page still clears the selection.
        tapThroughWindow(activity, 280, 150);
        assertTrue(page.getManager().getSelectedList().isEmpty());
    }

    @Test
    public void aGroupMovesAsOneAndUngroupingGivesTheShapesBackWhereTheyAreEachStepUndoable() throws Exception {
        click(R.string.tool_lasso);
        dragThroughWindow(activity, 5, 5, 150, 190);
        menu("simple_menu_combination");
        // The group replaces its two members, leaving the group and shape 2.
        assertEquals(2, page.getObjects().size());
        CombinationView group = (CombinationView) page.getObjects().get(0);
        // The group's collection lists the members in the reverse of their selection order.
        assertEquals(List.of(shapes.get(1), shapes.get(0)), group.getObjectCollection().allObjects);
        // The group's bounds enclose both members: left 10, width 110 - 10 = 100 and height 180 -
        // 10 = 170.
        assertEquals(10, group.getControl().left);
        assertEquals(100, group.getControl().width);
        assertEquals(170, group.getControl().height);
        // Member positions become relative to the group, so shape 0's left goes from 10 to 10 - 10
        // = 0.
        assertEquals(0, shapes.get(0).getControl().left);
        assertSame(group.getControl(), shapes.get(0).getControl().getParent());

        // The group moves as one, by a drag in the select mode.
        click(R.string.tool_select);
        // A zero-length drag acts as a tap, selecting the group under (50, 50).
        dragThroughWindow(activity, 50, 50, 50, 50);
        assertEquals(List.of(group), page.getManager().getSelectedList());
        // The press moves from (60, 60) to (90, 100), shifting the group by (30, 40): left 10 + 30
        // = 40, top 10 + 40 = 50.
        pressThroughWindow(activity, 60, 60, 70, 70, 90, 100);
        assertEquals(40, group.getControl().left);
        assertEquals(50, group.getControl().top);
        assertEquals(40, screenLeft(shapes.get(0)));
        // Members move on screen with their group: shape 1's top goes from 110 to 150.
        assertEquals(150, screenTop(shapes.get(1)));

        // Ungrouped, each shape keeps its place on the page.
        dragThroughWindow(activity, 50, 60, 50, 60);
        menu("simple_menu_uncombination");
        assertEquals(3, page.getObjects().size());
        assertTrue(page.getObjects().containsAll(shapes));
        assertSame(page, shapes.get(0).getParentContainer());
        assertSame(page.getControl(), shapes.get(0).getControl().getParent());
        // Ungrouped members get page coordinates back, at the moved place rather than the first
        // one.
        assertEquals(40, shapes.get(0).getControl().left);
        assertEquals(150, shapes.get(1).getControl().top);
        assertNull(((View) group).getParent());

        // Three undos step back through ungroup, move and group, in that order.
        click(R.string.undo);
        assertEquals(2, page.getObjects().size());
        assertSame(group, shapes.get(0).getParentContainer());
        click(R.string.undo);
        assertEquals(10, group.getControl().left);
        click(R.string.undo);
        assertEquals(3, page.getObjects().size());
        assertSame(page, shapes.get(1).getParentContainer());
        assertEquals(10, shapes.get(1).getControl().left);
        assertEquals(110, shapes.get(1).getControl().top);
        assertSame(page.getControl(), shapes.get(1).getControl().getParent());
        // The page container's model list holds all three shapes again.
        assertEquals(3, ((Container) page.getControl()).getObjectManager().getObjects().size());

        // Redo regroups with the same group view, not a new one.
        click(R.string.redo);
        assertEquals(2, page.getObjects().size());
        assertTrue(page.getObjects().contains(group));
        assertSame(group, shapes.get(1).getParentContainer());
    }

    @Test
    public void copyThenPasteAddsACopyWithItsOwnIdAndDeleteRemovesTheSelectionEachUndoable() {
        // Before any tool is clicked, a tap at (50, 50) selects shape 0.
        dragThroughWindow(activity, 50, 50, 50, 50);
        menu("simple_menu_obj_copy");
        // A tap on empty page clears the selection before pasting.
        dragThroughWindow(activity, 280, 150, 280, 150);
        click(R.string.paste_objects);
        // The copy is appended as the fourth object.
        assertEquals(4, page.getObjects().size());
        CheckBoxHolder copy = page.getObjects().get(3);
        assertNotEquals(shapes.get(0).getControl().id, copy.getControl().id);
        // The copy lands 20 px right of and below the original at (10, 10).
        assertEquals(30, copy.getControl().left);
        assertEquals(30, copy.getControl().top);
        assertSame(page, ((View) copy).getParent());

        // Undo, redo and undo again leave no copy behind.
        click(R.string.undo);
        click(R.string.redo);
        // Redo puts the same copy back at the end of the list.
        assertEquals(List.of(shapes.get(0), shapes.get(1), shapes.get(2), copy), page.getObjects());
        click(R.string.undo);
        // The page's list is back to exactly the three shapes in their order.
        assertEquals(shapes, page.getObjects());
        assertEquals(3, ((Container) page.getControl()).getObjectManager().getObjects().size());

        // Delete takes the lassoed pair away; undo brings it back.
        click(R.string.tool_lasso);
        dragThroughWindow(activity, 5, 5, 150, 190);
        menu("simple_menu_obj_delete");
        assertEquals(List.of(shapes.get(2)), page.getObjects());
        // Delete also empties the selection.
        assertTrue(page.getManager().getSelectedList().isEmpty());
        click(R.string.undo);
        assertEquals(3, page.getObjects().size());
        assertSame(page, ((View) shapes.get(0)).getParent());
    }

    @Test
    public void cutThenPastePutsTheGroupBackAsANewGroupWithItsShapes() {
        click(R.string.tool_lasso);
        dragThroughWindow(activity, 5, 5, 150, 190);
        menu("simple_menu_combination");
        CombinationView group = (CombinationView) page.getObjects().get(0);
        click(R.string.tool_select);
        dragThroughWindow(activity, 50, 50, 50, 50);
        // Cut takes the whole group off the page, leaving only shape 2.
        menu("simple_menu_obj_cut");
        assertEquals(List.of(shapes.get(2)), page.getObjects());

        click(R.string.paste_objects);
        // The pasted group follows shape 2 in the page's list.
        CombinationView pasted = (CombinationView) page.getObjects().get(1);
        assertNotEquals(group.getControl().id, pasted.getControl().id);
        assertEquals(2, pasted.getObjectCollection().allObjects.size());
        // The pasted group's model holds a model for each of its two shapes.
        assertEquals(2, ((Container) pasted.getControl()).getObjectManager().getObjects().size());
        // The first member shows at 30, the original group's left of 10 plus the same 20 px shift
        // as a pasted copy.
        assertEquals(30, screenLeft(pasted.getObjectCollection().allObjects.get(0)));

        // Two undos take back the paste and then the cut, so the original group returns with both
        // its shapes.
        click(R.string.undo);
        click(R.string.undo);
        assertEquals(2, page.getObjects().size());
        assertTrue(page.getObjects().contains(group));
        assertEquals(2, group.getObjectCollection().allObjects.size());
    }

    @Test
    public void aPastedContainerGetsOneViewForEachOfItsObjects() {
        // The new container becomes the fourth page object, after the three shapes.
        new CreateContainerAction().execute();
        PageContainer box = (PageContainer) page.getObjects().get(3);
        // Shape 2 is moved into the container, so the copy has one member to rebuild.
        ElementOps.moveElement(box, shapes.get(2), 10, 10);
        page.getManager().select(box);
        menu("simple_menu_obj_copy");
        click(R.string.paste_objects);

        PageContainer pasted = null;
        // The pasted container is the page object of that type other than box.
        for (CheckBoxHolder object : page.getObjects()) {
            if (object instanceof PageContainer && object != box) {
                pasted = (PageContainer) object;
            }
        }
        assertEquals(1, pasted.getObjectCollection().allObjects.size());
        // The pasted container's view must hold one child view for its one member, not only a
        // model entry.
        assertEquals(1, ((ViewGroup) pasted).getChildCount());
    }

    @Test
    public void aDragOnOneOfTwoSelectedShapesMovesBoth() throws Exception {
        click(R.string.tool_select);
        View root = root();
        // The two-finger box from (2, 2) to (140, 195) selects shapes 0 and 1.
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_DOWN, 140, 195));
        root.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 140, 195, 2, 2));
        root.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 140, 195, 2, 2));
        root.dispatchTouchEvent(atPagePoint(MotionEvent.ACTION_UP, 140, 195));
        ShadowLooper.idleMainLooper();
        // The press starts on shape 0 at (40, 40) and ends at (100, 120), a move of (60, 80)
        // applied to both selected shapes.
        pressThroughWindow(activity, 40, 40, 45, 45, 70, 70, 100, 120);
        assertEquals(10 + 60, shapes.get(0).getControl().left);
        assertEquals(110 + 80, shapes.get(1).getControl().top);
        // The unselected shape 2 stays at left 150.
        assertEquals(150, shapes.get(2).getControl().left);
    }

    @Test
    public void aShapeDroppedIntoAScrollingContainerUnderAnotherObjectGoesIn() throws Exception {
        ContainerView box = scrollingContainer(20, 300, 250, 150);
        drawShape(activity, 150, 10, 250, 80);
        // The tap at (50, 50) selects shape 0 before the drop.
        tapThroughWindow(activity, 50, 50);
        // The drag from shape 0 ends at (60, 350), over the scrolling container.
        hoverDrop(activity, box, () -> { }, 50, 50, 60, 80, 60, 350);
        assertSame(box, shapes.get(0).getParentContainer());
    }

    @Test
    public void twoShapesDroppedIntoAScrolledContainerLandWhereTheyWereLetGo() {
        ContainerView box = scrollingContainer(20, 300, 250, 150);
        squareIn(box, 250);
        // The container's content is scrolled down by 40 px before the drop.
        box.scrollTo(0, 40);
        click(R.string.tool_lasso);
        dragThroughWindow(activity, 5, 5, 150, 190);

        // As the move tool lets go of the pair grabbed at (50, 50), moved by (10, 300).
        int[] origin = pageOrigin();
        ObjectManager.moveObject(shapes.get(0), origin[0] + 60, origin[1] + 350, 10, 300, box);
        ShadowLooper.idleMainLooper();
        assertSame(box, shapes.get(1).getParentContainer());
        // The shapes land where they were let go, whatever the scroll: shape 0 from (10, 10) moved
        // by (10, 300) shows at (20, 310), and shape 1 at 110 + 300 = 410.
        assertEquals(20, screenLeft(shapes.get(0)));
        assertEquals(310, screenTop(shapes.get(0)));
        assertEquals(410, screenTop(shapes.get(1)));
    }

    @Test
    public void aShapeThatMayNotBeDeletedStaysOnThePageWhenDroppedOnAContainer() throws Exception {
        new CreateContainerAction().execute();
        ShadowLooper.idleMainLooper();
        ContainerView box = (ContainerView) page.getObjects().get(3);
        Container boxModel = (Container) box.getControl();
        // Shape 0 is marked as not deletable before it is dragged onto the container.
        shapes.get(0).getControl().bAllowDelete = false;
        tapThroughWindow(activity, 50, 50);
        // The drop point lies 30 px inside the container's top-left corner.
        hoverDrop(activity, box, () -> { }, 50, 50, 60, 80, boxModel.left + 30, boxModel.top + 30);
        assertSame(page, shapes.get(0).getParentContainer());
        assertSame(page, ((View) shapes.get(0)).getParent());
        // The container's model list must not gain the shape.
        assertFalse(boxModel.getObjectManager().getObjects().contains(shapes.get(0).getControl()));
        // Its left stays 10, its place before the drag.
        assertEquals(10, shapes.get(0).getControl().left);
    }

    @Test
    public void undoingAContainerWhoseShapeMayNotBeDeletedTakesTheContainerAwayWithTheShapeInIt() {
        new CreateContainerAction().execute();
        PageContainer box = (PageContainer) page.getObjects().get(3);
        // Shape 2 is put in the container and only then marked as not deletable.
        ElementOps.moveElement(box, shapes.get(2), 10, 10);
        shapes.get(2).getControl().bAllowDelete = false;
        // One undo must remove the container from the page while shape 2 stays inside it.
        click(R.string.undo);
        assertFalse(page.getObjects().contains(box));
        assertSame(box, shapes.get(2).getParentContainer());
    }

    /**
     * Finds the toolbar button by its label resource, clicks it, then runs the main looper's
     * pending work.
     */
    private void click(int label) {
        EditorTest.toolbarButton(activity, label).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the menu action registered under this key, then lets posted work finish.
     */
    private void menu(String item) {
        MenuRegistry.runAction(item);
        ShadowLooper.idleMainLooper();
    }

    private View root() {
        // Events sent to the decor view pass through the whole window's dispatch, as real touches
        // would.
        return activity.getWindow().getDecorView();
    }

    private int screenLeft(CheckBoxHolder object) {
        int[] location = new int[2];
        ((View) object).getLocationOnScreen(location);
        // Subtracting the page origin turns the screen position into page coordinates, the frame
        // in which all the asserts are written.
        return location[0] - pageOrigin()[0];
    }

    private int screenTop(CheckBoxHolder object) {
        int[] location = new int[2];
        ((View) object).getLocationOnScreen(location);
        return location[1] - pageOrigin()[1];
    }

    /** An event of two fingers at page points (x0, y0) and (x1, y1); the second is the one acting. */
    private MotionEvent fingers(int action, int x0, int y0, int x1, int y1) {
        // Page points are shifted by the page origin into window coordinates.
        int[] origin = pageOrigin();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        int[][] points = { { x0, y0 }, { x1, y1 } };
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 match the pointer indices, so index 1 is the second finger.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = origin[0] + points[i][0];
            coords[i].y = origin[1] + points[i][1];
        }
        // For any action other than a move, the pointer index bits are set to 1, so the event
        // names the second finger; a move names no pointer.
        if (action != MotionEvent.ACTION_MOVE) {
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state are 0, precision is 1 on
        // both axes, and device, edge flags, source and flags are 0.
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
