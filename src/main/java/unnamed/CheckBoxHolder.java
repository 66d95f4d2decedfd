package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.MoveHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

/**
 * A page object: a view bound to its model control, placed in a container, told of model changes
 * through handleEvent, and framed by a tip view while selected. Implemented by Views only.
 * The parent container is getParentContainer(): View.getParent() is final and answers the view
 * tree, not the container.
 */
public interface CheckBoxHolder {

    BSControl getControl();

    /**
     * Bound by PageObjectManager.addControl together with the model listener.
     */
    void setControl(BSControl control);

    PageContainer getParentContainer();

    void setContainer(PageContainer container);

    /**
     * Model change sent by the control: 0 insert, 1 move, 2 delete, 5 resize, 6 re-place. A plain
     * object is added to its container at the model's bounds, moved, removed or resized with it;
     * other changes it ignores.
     */
    default void handleEvent(ControlEvents.ControlEvent event) {
        BSControl control = getControl();
        if (event == null || control == null) {
            return;
        }
        switch (event.type) {
            case 0:
                if (getParentContainer() != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(control.width, control.height);
                    params.leftMargin = control.left;
                    params.topMargin = control.top;
                    getParentContainer().addObjectView(this, params);
                }
                break;
            case 1:
            case 6:
                MoveHandler.moveView((View) this);
                break;
            case 2:
                ElementOps.removeElement(this);
                break;
            case 5:
                ResizeHandler.resizeView(this);
                break;
            default:
                break;
        }
    }

    WidgetSelectedTipView getSelectedTipView();

    void setSelectedTipView(WidgetSelectedTipView tipView);

    /**
     * The object's own answers to selection and dragging; plain objects have none.
     */
    default CheckBoxHolderCallback getSelectedListener() {
        return null;
    }

    /**
     * Whether the point (x, y) falls on this object: plainly, on its visible area on screen.
     */
    default boolean containsPoint(int x, int y) {
        Rect r = new Rect();
        getGlobalVisibleRect(r);
        return r.contains(x, y);
    }

    /**
     * The object's layer at the point (x, y); plain objects answer 0.
     */
    default int getLayerIndex(int x, int y) {
        return 0;
    }

    /**
     * The object's bounds; plainly its own size at (0, 0).
     */
    default Rect getBounds2() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    // Members of android.view.View, which every implementer is.

    Context getContext();

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void bringToFront();

    void invalidate();

    int getScrollX();

    int getScrollY();

    int getWidth();

    int getHeight();

    boolean getGlobalVisibleRect(Rect r);

    /**
     * The handle under the point (x, y): 0 for none, which moves the object. Only
     * selection frames have handles.
     */
    default int getHitType(int x, int y) {
        return 0;
    }

    /**
     * The object's answers to selection and dragging.
     */
    interface CheckBoxHolderCallback {

        boolean canDrag();

        /**
         * Whether the object took the start of a resize for its own use.
         */
        default boolean onResizeStart(CheckBoxHolder holder) {
            return false;
        }

        default boolean canMove(CheckBoxHolder holder) {
            return true;
        }

        default boolean canResize(CheckBoxHolder holder) {
            return true;
        }

        default void onBeforeSelect() {
        }

        default void onAfterSelect(CheckBoxHolder holder) {
        }

        default void onBeforeDeselect(CheckBoxHolder holder) {
        }

        default void onAfterDeselect(CheckBoxHolder holder) {
        }
    }

    /**
     * A container's callback that also takes part in editing inside it: the text menu refreshes
     * it and attaches it again when the keyboard opens there.
     */
    interface Callback extends CheckBoxHolderCallback {

        default void refreshState() {
        }

        default void attachTo(PageContainer container) {
        }
    }
}
