package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.tools.PointerHandleManager;

import java.util.List;

import unnamed.CheckBoxHolder;
import unnamed.FreeDrawControl;
import unnamed.MenuAction;
import unnamed.PageHandler;
import unnamed.PageView;
import unnamed.PointerAware;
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
    private String pageTitle;
    private String pagePath;
    private boolean locked;
    /** The tool that took the touch going on, or null. */
    private PointerAware tool;

    public BSPageView(Context context, Container model) {
        super(context);
        setControl(model);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tool = PointerHandleManager.getPointerAware(toolState.getMode(), this);
            if (tool == null || !tool.pointerDown(this, event)) {
                tool = null;
            }
            return tool != null;
        }
        if (tool == null) {
            return false;
        }
        boolean handled;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            handled = tool.pointerMove(this, event);
        } else {
            handled = tool.pointerUp(this, event);
            tool.clear();
            tool = null;
        }
        return handled;
    }

    @Override
    public void setPageName(String name) {
        pageName = name;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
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
        return pageTitle != null ? pageTitle : pageName;
    }

    @Override
    public String getPagePath() {
        return pagePath;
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
        return null;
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
