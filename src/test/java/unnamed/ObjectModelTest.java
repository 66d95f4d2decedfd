/*
 * Checks the command stack and nesting of containers against a shape drawn from the toolbar in a
 * BSActivity run by Robolectric. The first test batches several commands, runs them and a property
 * change through CommandManager, then steps undo and redo with the toolbar buttons. assertPlace
 * checks that the model's fields and the view's RelativeLayout params agree. The second test
 * builds a plain container and a scrolling one, moves and detaches elements with ElementOps, and
 * measures the page to see the containers' sizes follow their children.
 */
package unnamed;

import static com.dorlanex.handyNote.activity.EditorTest.drag;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.widget.ContainerView;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectModelTest {
    private BSActivity activity;
    private PageView page;

    /** Starts the editor and draws a 200 by 200 rectangle at (100, 50) with the shape tool. */
    private CheckBoxHolder startAndDrawShape() {
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        page = AppContext.getCurrentPage();
        toolbarButton(activity, R.string.tool_shape).performClick();
        // The drag runs from (100, 50) to (300, 250), which gives the 200 by 200 rectangle.
        drag((View) page, 100, 50, 300, 250);
        return page.getObjects().get(0);
    }

    /**
     * A command that changes the model but not the layout params, or the other way round, fails
     * here.
     */
    private static void assertPlace(CheckBoxHolder view, int left, int top, int width, int height) {
        BSControl c = view.getControl();
        assertEquals(Arrays.asList(left, top, width, height), Arrays.asList(c.left, c.top, c.width, c.height));
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ((View) view).getLayoutParams();
        assertEquals(Arrays.asList(left, top, width, height), Arrays.asList(p.leftMargin, p.topMargin, p.width, p.height));
    }

    /**
     * Builds the left and top map that ApplyBgCommand is given.
     */
    private static Map<String, Integer> place(int left, int top) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("left", left);
        map.put("top", top);
        return map;
    }

    @Test
    public void undoAndRedoFromTheToolbarWalkTheCommandStack() {
        CheckBoxHolder shape = startAndDrawShape();
        BSControl model = shape.getControl();
        CommandBatch batch = new CommandBatch();
        batch.add(new ApplyBgCommand(shape, model, place(10, 20)));
        batch.add(new ObjectResizeCommand(shape, model, 10, 20, 50, 40));
        batch.add(new ObjectRotateCommand(shape, model, 45, 15, 25));
        // The batch goes onto the stack as one command, so a single undo later takes back all
        // three parts.
        CommandManager.getInstance().execute(batch);
        CommandManager.getInstance().execute(new PropertyCommand(shape, model, "paint_fillColor", Color.RED));
        // The final left and top, 15 and 25, are the last two arguments to the rotate command, the
        // last part of the batch.
        assertPlace(shape, 15, 25, 50, 40);
        assertEquals(45f, model.angle, 0);
        assertEquals(Color.RED, model.getProperty("paint_fillColor"));

        View undo = toolbarButton(activity, R.string.undo);
        undo.performClick();
        // The fill colour had not been set before, so undo leaves it null.
        assertNull(model.getProperty("paint_fillColor"));
        // The batch is taken back last part first, so each part restores what it found.
        undo.performClick();
        // Back to the drawn place and angle 0.
        assertPlace(shape, 100, 50, 200, 200);
        assertEquals(0f, model.angle, 0);
        // A third undo takes back the drawing itself, so drawing a shape also goes onto the stack.
        undo.performClick();
        assertTrue(page.getObjects().isEmpty());

        View redo = toolbarButton(activity, R.string.redo);
        redo.performClick();
        redo.performClick();
        redo.performClick();
        // Redo brings back the same view object, not a new one.
        assertEquals(Arrays.asList(shape), page.getObjects());
        assertPlace(shape, 15, 25, 50, 40);
        assertEquals(Color.RED, model.getProperty("paint_fillColor"));
        // A new command drops what was taken back.
        undo.performClick();
        CommandManager.getInstance().execute(new ApplyBgCommand(shape, model, place(0, 0)));
        redo.performClick();
        assertNull(model.getProperty("paint_fillColor"));
        // ApplyBgCommand set only left and top, so the 50 by 40 size from the batch is kept.
        assertPlace(shape, 0, 0, 50, 40);
    }

    @Test
    public void nestedContainersHostTheirChildrenScrollWrappedAndGrowOverThem() {
        CheckBoxHolder shape = startAndDrawShape();
        new CreateContainerAction().execute();
        ContainerView box = (ContainerView) page.getObjects().get(1);
        // A scrolling container with a child reaching out of it.
        Container scroller = new Container();
        scroller.scrollFlag = 1;
        scroller.width = 100;
        scroller.height = 80;
        RegularShapeModel inner = new RegularShapeModel();
        inner.left = 50;
        inner.top = 60;
        inner.width = 120;
        inner.height = 90;
        // The scrolling container becomes the page's third object, after the shape and the plain
        // container.
        new CreateObjectAction(page, scroller).execute();
        ContainerView scrollerView = (ContainerView) page.getObjects().get(2);
        new CreateObjectAction(scrollerView, inner).execute();

        // A container with scrollFlag 1 is wrapped in an HScrollView, and that wrapper sits inside
        // a VScrollView that is a child of the page.
        assertTrue(((View) scrollerView).getParent() instanceof HScrollView);
        assertSame(page, scrollerView.getVScrollView().getParent());
        CheckBoxHolder innerView = scrollerView.getObjectCollection().allObjects.get(0);
        assertSame(inner, innerView.getControl());
        assertSame(scrollerView, ((View) innerView).getParent());
        ((View) page).measure(0, 0);
        // The outer scroll view keeps the container's own width of 100.
        assertEquals(100, scrollerView.getVScrollView().getMeasuredWidth());
        // The container itself grows over its child: 50 + 120 = 170 wide and 60 + 90 = 150 tall.
        assertEquals(170, scrollerView.getMeasuredWidth());
        assertEquals(150, scrollerView.getMeasuredHeight());

        // The drawn shape moves into the plain container, which grows over it.
        ElementOps.moveElement(box, shape, 300, 200);
        assertEquals(Arrays.asList(shape.getControl()), ((Container) box.getControl()).getObjectManager().getObjects());
        assertSame(box, ((View) shape).getParent());
        // The shape keeps its 200 by 200 size at its new place inside the container.
        assertPlace(shape, 300, 200, 200, 200);
        ((View) page).measure(0, 0);
        // The container's size is the shape's far corner: 300 + 200 = 500 and 200 + 200 = 400.
        assertEquals(500, ((View) box).getMeasuredWidth());
        assertEquals(400, ((View) box).getMeasuredHeight());

        // Taking the scrolling container away takes its child and its wrappers too.
        ElementOps.detachElement(scrollerView);
        // The shape's parent model is the plain container, which is the page's only object left.
        assertEquals(Arrays.asList(shape.getControl().getParent()),
                ((Container) page.getControl()).getObjectManager().getObjects());
        // The scroll wrapper is dropped along with the container.
        assertNull(scrollerView.getVScrollView());
        assertTrue(scroller.getObjectManager().getObjects().isEmpty());
    }
}
