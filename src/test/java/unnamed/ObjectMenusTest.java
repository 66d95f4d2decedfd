/*
 * Drives the editor's object context menus through simulated touches in a BSActivity run by
 * Robolectric, then checks model fields, the order of views and the labels in the menu. drawShape
 * and lasso go through toolbar buttons and dragThroughWindow, so each object is made and selected
 * the way a user would do it. tapThroughWindow selects, and menuItem and menuLabels read whatever
 * menu MenuAction is currently showing. MenuAction's state is static, so the After method hides
 * the menu to keep one test's menu out of the next test. Undo goes through the CommandManager
 * singleton and takes back the command that the last menu press issued.
 */
package unnamed;

import static com.dorlanex.handyNote.activity.EditorTest.dragThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.menuItem;
import static com.dorlanex.handyNote.activity.EditorTest.menuLabels;
import static com.dorlanex.handyNote.activity.EditorTest.pressThroughWindow;
import static com.dorlanex.handyNote.activity.EditorTest.tapThroughWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.activity.EditorTest;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.ContainerView;
import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The object context menus, from the editor's start: shapes drawn with the shape tool and a
 * container made by CreateContainerAction, selected by a tap or with the lasso tool, and the
 * menu's buttons pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectMenusTest {
    private BSActivity activity;
    private PageView page;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        // Read after setup so that it is the page shown by this test's activity.
        page = AppContext.getCurrentPage();
    }

    @After
    public void hideMenu() {
        MenuAction.hideAll();
    }

    @Test
    public void aTappedObjectKeepsItsMenuWhoseLastItemIsLockOrUnlock() {
        CheckBoxHolder shape = drawShape(10, 10, 60, 60);
        // The container becomes the page's second object, which is why it is later read at index
        // 1.
        new CreateContainerAction().execute();
        // (20, 20) lies inside the shape's 10..60 square.
        tapThroughWindow(activity, 20, 20);
        assertEquals(Arrays.asList("Copy", "Delete", "Layer", "Fill colour", "Line colour", "Lock"), menuLabels());
        // The menu is anchored to the shape's selection tip view, not to the shape view itself.
        assertSame(shape.getSelectedTipView(), MenuAction.anchorView);

        menuItem(activity, R.string.simple_menu_obj_lock).performClick();
        assertTrue(shape.getControl().isLock());
        // After Lock the same open menu ends in Unlock, so its unlock item can be pressed next
        // without tapping again.
        assertEquals("Unlock", last(menuLabels()));
        menuItem(activity, R.string.simple_menu_obj_unlock).performClick();
        assertFalse(shape.getControl().isLock());

        // A container has no menu of its own: it gets the common one.
        Container box = (Container) page.getObjects().get(1).getControl();
        // The tap is 20 pixels inside the container's model rectangle.
        tapThroughWindow(activity, box.left + 20, box.top + 20);
        assertEquals(Arrays.asList("Copy", "Delete", "Layer", "Settings", "Lock"), menuLabels());
    }

    @Test
    public void aTapOnThePageTakesTheMenuAwayForGood() {
        drawShape(10, 10, 60, 60);
        tapThroughWindow(activity, 20, 20);
        // (200, 300) is empty page, so this tap clears the selection.
        tapThroughWindow(activity, 200, 300);
        assertTrue(page.getManager().getSelectedList().isEmpty());
        assertFalse(MenuAction.isShowing());
        // With nothing selected, a refresh does not bring the menu back.
        MenuAction.refreshMenu();
        assertFalse(MenuAction.isShowing());
    }

    @Test
    public void alignLeftFromTheLassoMenuGivesOneLeftEdgeAndUndoPutsThemBack() {
        CheckBoxHolder a = drawShape(30, 10, 80, 60);
        CheckBoxHolder b = drawShape(10, 100, 90, 150);
        CheckBoxHolder c = drawShape(50, 200, 100, 250);
        lasso(5, 5, 150, 300);
        // A lasso selection gets Cut, Group, Align and Distribute in place of the colour items.
        assertEquals(Arrays.asList("Copy", "Cut", "Delete", "Group", "Align", "Distribute", "Lock"), menuLabels());
        menuItem(activity, R.string.simple_menu_align_align).performClick();
        menuItem(activity, R.string.simple_menu_align_left).performClick();
        // Align left moves every left edge to the leftmost one, 10, which belongs to b.
        assertEquals(Arrays.asList(10, 10, 10), lefts(a, b, c));

        // The three moves are taken back by one undo, so they form a single command.
        CommandManager.getInstance().undo();
        assertEquals(Arrays.asList(30, 10, 50), lefts(a, b, c));

        // The align sub-menu is still open after the undo, so its centre item is pressed directly.
        // Worked: the edges span 10..100 with its middle at 55, so a (width 50) gets left 30, b
        // (width 80) gets 15 and c (width 50) gets 30.
        menuItem(activity, R.string.simple_menu_align_center_v).performClick();
        // Centres meet halfway between the leftmost left edge and the rightmost right edge.
        assertEquals(Arrays.asList(30, 15, 30), lefts(a, b, c));
    }

    @Test
    public void distributeSpacesThreeShapesEvenlyLeavingTheEndsAndUndoes() {
        CheckBoxHolder a = drawShape(10, 10, 50, 50);
        CheckBoxHolder b = drawShape(60, 10, 80, 50);
        CheckBoxHolder c = drawShape(200, 10, 240, 50);
        lasso(5, 5, 260, 80);
        menuItem(activity, R.string.simple_menu_align_distribution).performClick();
        menuItem(activity, R.string.simple_menu_align_horizontal).performClick();
        // Free span 50..200 less the middle width 20 gives two gaps of 65.
        assertEquals(Arrays.asList(10, 115, 200), lefts(a, b, c));

        CommandManager.getInstance().undo();
        assertEquals(Arrays.asList(10, 60, 200), lefts(a, b, c));
    }

    @Test
    public void layerBringsAShapeToTheFrontAndThenSendsItBack() {
        CheckBoxHolder shape = drawShape(10, 10, 60, 60);
        drawShape(80, 10, 130, 60);
        drawShape(150, 10, 200, 60);
        // The list is fetched once and checked after each press, so these checks rely on the
        // object manager reordering this same list.
        List<ContactInfo> models = ((Container) page.getControl()).getObjectManager().getObjects();
        tapThroughWindow(activity, 15, 15);
        menuItem(activity, R.string.simple_menu_obj_layer).performClick();
        // The first press moves the shape to the top of the three, and its tip view sits right
        // above it among the page's children so the handle is still drawn over it.
        assertEquals(2, models.indexOf(shape.getControl()));
        assertEquals(((ViewGroup) page).indexOfChild((View) shape) + 1,
                ((ViewGroup) page).indexOfChild((View) shape.getSelectedTipView()));

        menuItem(activity, R.string.simple_menu_obj_layer).performClick();
        // A second press on a shape already at the front sends it to the bottom of both the model
        // list and the page's children.
        assertEquals(0, models.indexOf(shape.getControl()));
        assertEquals(0, ((ViewGroup) page).indexOfChild((View) shape));
    }

    @Test
    public void aLockedShapeStaysPutAndCannotBeDeletedUntilUnlocked() throws InterruptedException {
        CheckBoxHolder shape = drawShape(10, 10, 60, 60);
        tapThroughWindow(activity, 20, 20);
        menuItem(activity, R.string.simple_menu_obj_lock).performClick();
        // The press moves from (30, 30) through (50, 50) to (80, 90); a locked shape keeps its
        // left at 10.
        pressThroughWindow(activity, 30, 30, 50, 50, 80, 90);
        assertEquals(10, shape.getControl().left);
        menuItem(activity, R.string.simple_menu_obj_delete).performClick();
        // Deleting a locked shape only shows the delete_tip toast and leaves the shape on the
        // page.
        assertEquals(activity.getString(R.string.delete_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(page.getObjects().contains(shape));

        menuItem(activity, R.string.simple_menu_obj_unlock).performClick();
        pressThroughWindow(activity, 30, 30, 50, 50, 80, 90);
        // Unlocked, the same press moves the shape 50 to the right, from 10 to 60.
        assertEquals(60, shape.getControl().left);
    }

    @Test
    public void theLassoMenuOffersLockWhileAnyIsUnlockedAndLocksThemAll() {
        CheckBoxHolder a = drawShape(10, 10, 60, 60);
        CheckBoxHolder b = drawShape(10, 100, 60, 150);
        tapThroughWindow(activity, 20, 20);
        menuItem(activity, R.string.simple_menu_obj_lock).performClick();
        lasso(5, 5, 100, 200);
        // Lock is offered because b is still unlocked, even though a is already locked.
        assertEquals("Lock", last(menuLabels()));
        menuItem(activity, R.string.simple_menu_obj_lock).performClick();
        assertTrue(a.getControl().isLock() && b.getControl().isLock());
        assertEquals("Unlock", last(menuLabels()));
        // After locking, the menu is anchored to b, the second shape.
        assertSame(b, MenuAction.anchorView);
    }

    @Test
    public void aLockedContainerTakesNoDropsUntilUnlocked() {
        new CreateContainerAction().execute();
        // Runs the work posted to the main looper so the container has a position on screen before
        // getLocationOnScreen reads it.
        ShadowLooper.idleMainLooper();
        ContainerView box = (ContainerView) page.getObjects().get(0);
        Container model = (Container) box.getControl();
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        tapThroughWindow(activity, model.left + 20, model.top + 20);
        menuItem(activity, R.string.simple_menu_obj_lock).performClick();
        // The probe point is 5 pixels inside the container's top-left corner in screen
        // coordinates; a locked container is not among the drop targets there.
        assertFalse(activity.dropTargetRegistry.targetsAt(at[0] + 5, at[1] + 5).contains(box));
        menuItem(activity, R.string.simple_menu_obj_unlock).performClick();
        assertTrue(activity.dropTargetRegistry.targetsAt(at[0] + 5, at[1] + 5).contains(box));
    }

    @Test
    public void deleteFromTheMenuRemovesTheShapeAndUndoBringsItBack() {
        CheckBoxHolder shape = drawShape(10, 10, 60, 60);
        tapThroughWindow(activity, 20, 20);
        menuItem(activity, R.string.simple_menu_obj_delete).performClick();
        assertFalse(page.getObjects().contains(shape));
        // Deleting also hides the menu.
        assertFalse(MenuAction.isShowing());

        CommandManager.getInstance().undo();
        // Undo puts the one model back in the page's object manager.
        assertEquals(1, ((Container) page.getControl()).getObjectManager().getObjects().size());
    }

    @Test
    public void cutFromTheLassoMenuTakesTheShapesOffForThePasteButton() {
        drawShape(10, 10, 60, 60);
        drawShape(10, 100, 60, 150);
        lasso(5, 5, 100, 200);
        menuItem(activity, R.string.simple_menu_obj_cut).performClick();
        assertTrue(page.getObjects().isEmpty());
        assertFalse(MenuAction.isShowing());

        // The paste toolbar button restores both cut shapes.
        EditorTest.toolbarButton(activity, R.string.paste_objects).performClick();
        assertEquals(2, ((Container) page.getControl()).getObjectManager().getObjects().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFillColourPickedFromTheMenuRepaintsTheShapeAndUndoes() {
        // NATIVE graphics mode is set on this test so that drawing into a Bitmap in centre() gives
        // real pixel colours.
        CheckBoxHolder shape = drawShape(10, 10, 60, 60);
        tapThroughWindow(activity, 20, 20);
        menuItem(activity, R.string.shape_fill).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's swatches are found by their ColorDrawable background, searching the
        // dialog's whole view tree.
        swatch((ViewGroup) picker.getWindow().getDecorView(), Color.RED).performClick();
        // Picking a swatch closes the picker.
        assertFalse(picker.isShowing());
        assertEquals(Color.RED, centre((View) shape));

        CommandManager.getInstance().undo();
        // Undo repaints the shape in a colour other than red.
        assertNotEquals(Color.RED, centre((View) shape));
    }

    @Test
    public void alignLeftPutsThirtyTwoShapesOnOneEdgeWhenManyShareTheirLeftEdge() {
        // Two columns of sixteen, in an order of left edges that a sort breaks on when equal edges
        // are not answered as equal.
        int[] right = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0, 1, 0, 1, 1, 0, 0, 1, 0, 1, 0, 0 };
        List<CheckBoxHolder> shapes = new ArrayList<CheckBoxHolder>();
        for (int i = 0; i < right.length; i++) {
            // i / 16 picks column 0 or 1 (left 10 or 160) and right[i] adds 10, so the left edges
            // are 10, 20, 160 or 170; rows are 22 apart and each shape is 30 wide and 20 tall.
            int left = 10 + 150 * (i / 16) + 10 * right[i];
            shapes.add(drawShape(left, 10 + 22 * (i % 16), left + 30, 30 + 22 * (i % 16)));
        }
        // The box reaches past the widest right edge (200) and the lowest bottom (10 + 22 * 15 +
        // 20 = 360), so all 32 shapes are selected.
        lasso(5, 5, 220, 370);
        assertEquals(32, page.getManager().getSelectedList().size());
        menuItem(activity, R.string.simple_menu_align_align).performClick();
        menuItem(activity, R.string.simple_menu_align_left).performClick();
        for (CheckBoxHolder shape : shapes) {
            // Every shape, in both columns, ends with the leftmost edge, 10.
            assertEquals(10, shape.getControl().left);
        }
    }

    @Test
    public void theShapeAndImageMenusOfAnObjectWithoutInfoStillOfferLock() {
        // This view is made directly with no model info and is selected without a tap.
        IdentifiableShapeView shape = new IdentifiableShapeView(activity);
        page.getManager().addSelected(shape);
        MenuAction.showMenu("ShapeContextMenu", shape);
        assertEquals(Arrays.asList("Copy", "Delete", "Layer", "Fill colour", "Line colour", "Lock"), menuLabels());
        MenuAction.showMenu("ImageObjectContextMenu", shape);
        // The image menu has no colour items but still ends in Lock.
        assertEquals(Arrays.asList("Copy", "Delete", "Layer", "Lock"), menuLabels());
    }

    /**
     * Expects a non-empty list.
     */
    private static String last(List<String> items) {
        return items.get(items.size() - 1);
    }

    /**
     * Reads the model's left, not the view's position.
     */
    private static List<Integer> lefts(CheckBoxHolder... objects) {
        List<Integer> lefts = new ArrayList<Integer>();
        for (CheckBoxHolder object : objects) {
            lefts.add(object.getControl().left);
        }
        return lefts;
    }

    /** The swatch of that colour in the picker's grid of rows. */
    private static View swatch(ViewGroup parent, int color) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = swatch((ViewGroup) child, color);
                if (found != null) {
                    return found;
                }
            } else if (child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == color) {
                return child;
            }
        }
        return null;
    }

    /** The colour the view draws in its middle. */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Draws a rectangle with the shape tool, then goes back to the select tool. */
    private CheckBoxHolder drawShape(int left, int top, int right, int bottom) {
        EditorTest.toolbarButton(activity, R.string.tool_shape).performClick();
        dragThroughWindow(activity, left, top, right, bottom);
        EditorTest.toolbarButton(activity, R.string.tool_select).performClick();
        List<CheckBoxHolder> objects = page.getObjects();
        return objects.get(objects.size() - 1);
    }

    /** Selects what lies inside the box with the lasso tool. */
    private void lasso(int left, int top, int right, int bottom) {
        EditorTest.toolbarButton(activity, R.string.tool_lasso).performClick();
        dragThroughWindow(activity, left, top, right, bottom);
    }
}
