package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.freedraw.TempFreeDrawView;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.tools.MultPointerLassoHandler;
import com.dorlanex.handyNote.tools.PointerHandleManager;
import com.dorlanex.handyNote.tools.ToolTouch;

import java.util.List;

import unnamed.CheckBoxHolder;
import unnamed.FreeDrawControl;
import unnamed.MenuAction;
import unnamed.PageHandler;
import unnamed.PageView;
import unnamed.SelectionManager;
import unnamed.ToolState;

/**
 * The page shown in the editor: the root container of a page's objects, with its tool mode and
 * selection. A touch on the page itself goes to the tool of the current mode.
 */
public class BSPageView extends AbstractContainer implements PageView {
    private final ToolState toolState = new ToolState();
    private final SelectionManager manager = new SelectionManager();
    private final Page pageModel = new Page();
    private String pageName;
    /** The touch going on, with the tool that took it. */
    private final ToolTouch touch = new ToolTouch();
    /** The page's strokes, drawn over its objects. */
    private final TempFreeDrawView freeDrawView;

    public BSPageView(Context context, Container model) {
        super(context);
        setControl(model);
        freeDrawView = new TempFreeDrawView(context);
        addChildView(freeDrawView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * In the drawing and handwriting modes (5, 36, 43) the page's tool takes a touch even over
     * an object, and in every mode the page takes a touch of several fingers.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        long mode = toolState.getMode();
        return mode == 5 || mode == 36 || mode == 43 || event.getPointerCount() > 1
                || super.onInterceptTouchEvent(event);
    }

    /** The free-drawing layer covers the whole page. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        freeDrawView.layout(0, 0, r - l, b - t);
    }

    /** The free-drawing layer is drawn last, over the objects. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int layer = indexOfChild(freeDrawView);
        if (layer < 0 || drawingPosition < layer) {
            return drawingPosition;
        }
        return drawingPosition == childCount - 1 ? layer : drawingPosition + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The page keeps the touch even when the tool declines it, so that a second finger
            // comes to the page; the scroll views, while scrollable, still take a drag from it.
            touch.down(PointerHandleManager.getPointerAware(toolState.getMode(), this), this, event);
            return true;
        }
        if (event.getPointerCount() > 1) {
            // Several fingers select what their box covers, in place of the mode's tool, until
            // one finger is left.
            if (!(touch.getTool() instanceof MultPointerLassoHandler)) {
                touch.handOver(new MultPointerLassoHandler(), this, event);
            } else {
                touch.getTool().pointerMove(this, event);
            }
            if (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP || event.getPointerCount() > 2) {
                return true;
            }
        }
        return touch.follow(this, event);
    }

    @Override
    public void setPageName(String name) {
        pageName = name;
    }

    /** The page has no lock of its own: objects are locked one by one. */
    @Override
    public void setLocked(boolean locked) {
    }

    @Override
    public Bitmap getBackgroundBitmap() {
        return null;
    }

    @Override
    public ToolState getToolState() {
        return toolState;
    }

    @Override
    public SelectionManager getManager() {
        return manager;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onUnload() {
        manager.deselectAllSilently();
    }

    @Override
    public RelativeLayout getLayout() {
        return this;
    }

    @Override
    public String getPageTitle() {
        return pageName;
    }

    /** The page is not kept in a file of its own. */
    @Override
    public String getPagePath() {
        return null;
    }

    @Override
    public void onShow() {
        requestLayout();
    }

    @Override
    public CheckBoxHolder getCurrentObject() {
        return SelectionManager.getFirstSelected();
    }

    @Override
    public List<CheckBoxHolder> getObjects() {
        return tree.allObjects;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setLayoutGravity(int gravity) {
        setGravity(gravity);
    }

    @Override
    public void resetState() {
        MenuAction.hideAll();
    }

    @Override
    public void reloadObjects() {
        invalidate();
    }

    @Override
    public PageHandler getPageHandler() {
        return this::requestLayout;
    }

    @Override
    public FreeDrawControl getFreedrawControl() {
        return freeDrawView;
    }

    @Override
    public DocumentDao getBookModel() {
        return null;
    }

    @Override
    public Page getPageModel() {
        return pageModel;
    }
}
