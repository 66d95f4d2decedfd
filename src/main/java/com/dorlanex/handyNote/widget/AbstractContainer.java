/*
 * A RelativeLayout-based container that holds child object views, keeps them in an ObjectManager
 * alongside the view hierarchy, and sizes itself from its model control plus the union of its
 * children's model rectangles. Children come in through attachObject or addChildAt, which register
 * them in the tree and grow bounds; onMeasure rebuilds bounds on each pass and applies fixed,
 * minimum, manual and maximum sizes. During a drag, onDragEnter posts a delayed message to
 * dragHandler, which sets pendingDrop and highlights the container; onDragLeave and resetDragState
 * cancel it, and canAcceptDrop reads pendingDrop. Highlighting moves the container to the front,
 * and clearing it restores the saved order. Scrolling goes through vertical and horizontal wrapper
 * views stored as view tags.
 */
package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.clipboard.TemporaryContainerView;
import com.dorlanex.handyNote.magnifier.MagnifierView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;
import com.dorlanex.handyNote.syncRecord.PlayTipView;
import com.dorlanex.handyNote.tools.MoveHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.util.ScrollHelper;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ContainerTracker;
import unnamed.ControlEvents;
import unnamed.DropTarget;
import unnamed.DropTargetRegistry;
import unnamed.EditorUtils;
import unnamed.ElementOps;
import unnamed.MagnifierController;
import unnamed.MenuRegistry;
import unnamed.ObjectManager;
import unnamed.PageContainer;
import unnamed.PageLimits;
import unnamed.PageView;
import unnamed.R;
import unnamed.SelectionManager;

/**
 * Serves both as a page container for child objects and as a drop target for dragged objects;
 * subclasses such as page and word-process containers are singled out with instanceof checks
 * throughout.
 */
public abstract class AbstractContainer extends RelativeLayout implements DropTarget, PageContainer {
    protected boolean sizeLocked = false;
    /**
     * The limits are static, so one value is shared by every container; onMeasure clamps to them
     * after applying the minimum and manual sizes.
     */
    public static int maxWidth = 2000;
    public static int maxHeight = Integer.MAX_VALUE;

    /**
     * Keeps the allObjects list of child objects and the containers list of child containers,
     * updated in step with addView and removeView.
     */
    public ObjectManager tree;
    /**
     * Minimum measured size; each axis applies only when positive.
     */
    private int minWidth = 0;
    private int minHeight = 0;
    /**
     * A second floor on the measured size, also applied only when positive; it can only enlarge
     * the computed size, never shrink it.
     */
    public int manualWidth = 0;
    public int manualHeight = 0;
    /**
     * When both are positive, onMeasure uses them as is and skips all bounds calculation; one
     * positive value alone has no effect.
     */
    public int fixedWidth = 0;
    public int fixedHeight = 0;
    /**
     * The model behind this view; its left, top and real width and height drive bounds, layout
     * params and the play-tip frame.
     */
    public BSControl control = null;
    /**
     * When false, onMeasure sizes from the control alone and ignores children.
     */
    private boolean calWH = true;
    /**
     * Set to true only by dragHandler after the hover delay; cleared by resetDragState and
     * clearPending.
     */
    public boolean pendingDrop = false;
    public PageContainer parentContainer;
    /**
     * The union of the control's rectangle at origin 0,0 and every child's model rectangle; left
     * and top can go negative. expandBounds writes into it directly, so it must be set, through
     * setControl or initialize, before a child with a control is added.
     */
    public Rect bounds;

    public CheckBoxHolder.CheckBoxHolderCallback selectedListener;
    PageContainerSkinView skinView;
    private WidgetSelectedTipView selectedTipView;
    private PlayTipView playTipView;

    // Fires once a drag has hovered over this container long enough
    private Handler dragHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Only what 0 is handled: obj carries the dragged object to highlight against, and the
            // data bundle carries the local drag point. The magnifier is shown only when x or y is
            // positive, so a point at exactly 0,0 shows none.
            switch (msg.what) {
                case 0:
                    pendingDrop = true;
                    updateSelection(true, msg.obj);

                    if (AbstractContainer.this instanceof WordProccessContainerView) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int x = bundle.getInt("x");
                            int y = bundle.getInt("y");

                            if (x > 0 || y > 0) {
                                showMagnifier(x, y);
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * The position of this container in the parent's allObjects list before it was brought to the
     * front, or -1 when nothing is saved; the next field holds the matching position of the
     * control in its model parent's object list.
     */
    private int originalIndex = -1;
    private int originalObjectIndex = -1;
    /**
     * Only the Context constructor creates this handler; the other two constructors leave it null.
     */
    public RefreshHandler refreshHandler;

    // Constructor
    public AbstractContainer(Context context) {
        super(context);
        this.refreshHandler = new RefreshHandler();
        initialize();
    }

    public AbstractContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AbstractContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Takes effect at the next onMeasure; nothing here asks for a new layout.
     */
    public void setMinWH(int w, int h) {
        minWidth = w;
        minHeight = h;
    }

    public void setFixedWH(int w, int h) {
        fixedWidth = w;
        fixedHeight = h;
    }

    /**
     * Same timing as setMinWH: read only by the next measure pass.
     */
    public void setManualWH(int w, int h) {
        manualWidth = w;
        manualHeight = h;
    }

    /**
     * Unlike the default, this does not call super; it sets the cache flag on each child and
     * builds that child's drawing cache immediately.
     */
    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(enabled);
            child.buildDrawingCache(true);
        }
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * Containers are focusable so they can take touch focus. Only page views that are not
     * temporary containers get an initial bounds equal to the display size; all others keep null
     * bounds until setControl is called.
     */
    private void initialize() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.tree = new ObjectManager();
        if (this instanceof PageView && !(this instanceof TemporaryContainerView)) {
            DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
            this.bounds = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public final ObjectManager getObjectCollection() {
        return this.tree;
    }

    public void setSizeLocked(boolean sizeLocked) {
        this.sizeLocked = sizeLocked;
    }

    @Override
    public void setContainer(PageContainer container) {
        this.parentContainer = container;
    }

    /**
     * Uses the plain addView path, so a child container is never wrapped in scroll views here,
     * unlike addChildAt. A null object is ignored.
     */
    @Override
    public void attachObject(CheckBoxHolder object) {
        if (object != null) {
            object.setContainer(this);
            this.addView((View) object);
            this.tree.addObject(object);
            if (object.getControl() != null) {
                this.expandBounds(object);
            }
        }
    }

    @Override
    public final void addObjectView(CheckBoxHolder view, LayoutParams params) {
        this.addChildAt(view, params, -1, false);
    }

    /**
     * A child container is wrapped by ScrollHelper when its control is not a Container or its
     * scrollFlag is 1; any other child, or a flag other than 1, is added directly. The child is
     * then registered in the tree, bounds grow to cover it, MoveHandler turns it to match its
     * control, and the current page's handler is told to update.
     */
    public void addChildAt(final CheckBoxHolder view, LayoutParams params, int index, boolean skipScroll) {
        view.setContainer(this);
        if (view instanceof PageContainer) {
            BSControl ctrl = view.getControl();
            // The flag defaults to 1 when the control is not a Container, including when it is
            // null, so such children are wrapped.
            int scrollFlag = ctrl instanceof Container ? ((Container) ctrl).scrollFlag : 1;
            if (scrollFlag == 1) {
                ScrollHelper.bindScrollView(this, (PageContainer) view, params);
            } else {
                super.addView((View) view, params);
            }
        } else {
            super.addView((View) view, params);
        }
        this.tree.addObject(view);
        if (view.getControl() != null) {
            this.expandBounds(view);
            MoveHandler.turnView((View) view, view.getControl());
        }
        PageView pageView = AppContext.getCurrentPage();
        if (pageView != null) {
            pageView.getPageHandler().update();
        }
    }

    /**
     * Reverses addChildAt: wrapped child containers are taken out through ScrollHelper so their
     * scroll views go too. The tree entry is removed for any object, even one that is not a View.
     */
    @Override
    public final void detachObject(CheckBoxHolder object) {
        if (object instanceof PageContainer) {
            BSControl ctrl = object.getControl();
            int scrollFlag = ctrl instanceof Container ? ((Container) ctrl).scrollFlag : 1;
            if (scrollFlag == 1) {
                ScrollHelper.removeContainer((PageContainer) object);
            } else {
                super.removeView((View) object);
            }
        } else if (object instanceof View) {
            super.removeView((View) object);
        }
        this.tree.removeObject(object);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

    @Override
    public final void addChildView(View view, LayoutParams params) {
        super.addView(view, params);
    }

    /**
     * With a control, bounds restart from the control's own size, so children that moved inward
     * make them shrink. Without a control, the existing bounds are only grown and never shrink.
     */
    public final void refreshBounds() {
        List<CheckBoxHolder> allObjects = this.tree.allObjects;
        int[] wh;
        if (this.getControl() != null) {
            wh = this.getControl().getRealWH();
            this.bounds = new Rect(0, 0, wh[0], wh[1]);
        }

        for (CheckBoxHolder object : allObjects) {
            if (object.getControl() != null) {
                this.expandBounds(object);
            }
        }

    }

    /**
     * Grows bounds to cover the object's model rectangle. For example, with bounds of 0,0,500,400
     * and a child at left 450, top -20, sized 100 by 50, the rectangle is 450,-20,550,30, so
     * bounds become 0,-20,550,400. When the object is this container, its own position is read as
     * 0,0.
     */
    private void expandBounds(CheckBoxHolder object) {
        if (object != null && object.getControl() != null) {
            int rectLeft = object.getControl().left;
            int rectTop = object.getControl().top;
            if (object == this) {
                rectTop = rectLeft = 0;
            }

            int[] wh = object.getControl().getRealWH();
            int rectRight = rectLeft + wh[0];
            int rectBottom = rectTop + wh[1];
            if (rectLeft < this.bounds.left) {
                this.bounds.left = rectLeft;
            }

            if (rectTop < this.bounds.top) {
                this.bounds.top = rectTop;
            }

            if (rectRight > this.bounds.right) {
                this.bounds.right = rectRight;
            }

            if (rectBottom > this.bounds.bottom) {
                this.bounds.bottom = rectBottom;
            }

        }
    }

    /**
     * Returns the live bounds field, not a copy, so a caller that changes it changes what
     * onMeasure and expandBounds work from.
     */
    @Override
    public Rect getBounds2() {
        return this.bounds;
    }

    /**
     * A pre-order, depth-first walk over the given parent's container tree, not over this one. An
     * entry equal to the parent itself is skipped so the walk does not recurse into itself.
     */
    @Override
    public final void collectChildren(List<PageContainer> out, PageContainer parent) {
        if (out != null && parent != null) {
            List<PageContainer> containers = parent.getObjectCollection().containers;
            if (containers != null) {
                for (PageContainer child : containers) {
                    if (child != parent) {
                        out.add(child);
                        this.collectChildren(out, child);
                    }
                }
            }

        }
    }

    /**
     * Adds the parent's objects first, then recurses into each child container, so the output
     * lists shallower objects before deeper ones.
     */
    @Override
    public final void gatherObjects(List<CheckBoxHolder> out, PageContainer parent) {
        if (out != null && parent != null) {
            List<PageContainer> containers = parent.getObjectCollection().containers;
            List<CheckBoxHolder> objects = parent.getObjectCollection().allObjects;
            if (objects != null) {
                out.addAll(objects);
            }

            if (containers != null) {
                for (PageContainer child : containers) {
                    this.gatherObjects(out, child);
                }
            }

        }
    }

    /**
     * Any container other than the page itself counts as a descendant of a PageView without
     * walking the chain. Otherwise the parent chain is climbed; reaching a PageView before the
     * given parent gives false, and running out of parents also gives false.
     */
    @Override
    public final boolean isDescendantOf(PageContainer parent) {
        if (parent != null && this != parent) {
            if (parent instanceof PageView) {
                return true;
            } else {
                PageContainer child;
                for (child = this.getParentContainer(); child != null && parent != null && this != parent; child = child.getParentContainer()) {
                    if (parent instanceof PageView) {
                        return true;
                    }

                    if (child instanceof PageView) {
                        return false;
                    }

                    if (child == parent) {
                        return true;
                    }
                }

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Tests the point against the visible rectangle in window coordinates, so parts clipped by a
     * scroll wrapper or by ancestors do not count.
     */
    @Override
    public boolean containsPoint(int x, int y) {
        Rect localBounds = new Rect();
        this.getGlobalVisibleRect(localBounds);
        return localBounds.contains(x, y);
    }

    @Override
    public PageContainer getParentContainer() {
        return this.parentContainer;
    }

    public void setContext(Context context) {
    }

    @Override
    public BSControl getControl() {
        return this.control;
    }

    /**
     * Climbs parentContainer links, not view parents, and returns null if the chain ends without a
     * PageView.
     */
    @Override
    public final PageView getRootContainer() {
        if (!(this instanceof PageView)) {
            PageContainer p;
            for (p = this.getParentContainer(); p != null && !(p instanceof PageView); p = p.getParentContainer()) {
                ;
            }

            if (p != null && p instanceof PageView) {
                return (PageView) p;
            } else {
                return null;
            }
        } else {
            return (PageView) this;
        }
    }

    /**
     * Does nothing until a parent container is set, and it requires the control to be a Container.
     * A scrolling container gets the model's width and height, any other gets wrap-content; the
     * margins are the model's left and top. Re-adding goes through the parent's addObjectView and
     * so through addChildAt, which registers this container in the parent's tree.
     */
    public void applyContainerProps(ControlEvents.ControlEvent e) {
        if (this.parentContainer != null) {
            this.setBackgroundColor(((Container) this.getControl()).backgroundColor);
            LayoutParams params = null;
            int scrollFlag = ((Container) this.getControl()).scrollFlag;
            if (scrollFlag == 1) {
                params = new LayoutParams(((Container) this.getControl()).width, ((Container) this.getControl()).height);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            params.leftMargin = ((Container) this.getControl()).left;
            params.topMargin = ((Container) this.getControl()).top;
            this.parentContainer.addObjectView(this, params);
        }
    }

    /**
     * Logs the parent, then hands this view to ElementOps to be removed.
     */
    public void handleDelete(ControlEvents.ControlEvent e) {
        Log.i(new StringBuilder(this.getClass().getName()).append(" handleObjectDeletion").toString(), this.getParentContainer() + "");
        ElementOps.removeElement(this);
    }

    /**
     * The scroll wrappers are found through view tags; a missing tag or one of another type gives
     * null.
     */
    @Override
    public final VScrollView getVScrollView() {
        return this.getTag(R.id.vscrollObj) instanceof VScrollView ? (VScrollView) this.getTag(R.id.vscrollObj) : null;
    }

    @Override
    public final HScrollView getHScrollView() {
        return this.getTag(R.id.hscrollObj) instanceof HScrollView ? (HScrollView) this.getTag(R.id.hscrollObj) : null;
    }

    /**
     * Reads the scroll position from the wrapper when there is one, because a wrapped container is
     * scrolled by its wrapper rather than by itself.
     */
    @Override
    public final int getOffsetX() {
        return this.getHScrollView() != null ? this.getHScrollView().getScrollX() : super.getScrollX();
    }

    @Override
    public final int getOffsetY() {
        return this.getVScrollView() != null ? this.getVScrollView().getScrollY() : super.getScrollY();
    }

    /**
     * Always a new empty rectangle, kept apart from the bounds that getBounds2 returns.
     */
    @Override
    public Rect getBounds() {
        return new Rect();
    }

    /**
     * The values map holds absolute "left" and "top" Integers, which are made relative to the
     * scroll wrapper's position, or to this view's own position when there is no wrapper. A left
     * of 300 with a wrapper at 100 gives 200. A missing key gives 0.
     */
    public void moveObject(ControlEvents.ControlEvent e) {
        // Only the vertical wrapper's position is used for both axes. A non-String key, or a
        // non-Integer value under left or top, throws ClassCastException.
        Object data = e.data;
        Object values = e.values;
        int newX = 0;
        int newY = 0;
        int left = this.getVScrollView() != null ? this.getVScrollView().getLeft() : this.getLeft();
        int top = this.getVScrollView() != null ? this.getVScrollView().getTop() : this.getTop();
        this.getWidth();
        this.getHeight();
        if (values instanceof Map) {
            Map map = (Map) values;
            Object[] keys = map.keySet().toArray();
            int count = keys.length;

            for (int i = 0; i < count; ++i) {
                String key = (String) keys[i];
                Object val = map.get(key);

                if (key.equals("left")) {
                    newX = ((Integer) val).intValue() - left;
                }

                if (key.equals("top")) {
                    newY = ((Integer) val).intValue() - top;
                }
            }
        }

        MoveHandler.moveView(this, newX, newY);
    }

    /**
     * Sizing itself is left entirely to ResizeHandler.
     */
    public void resizeObject() {
        int oldleft = this.getControl().left;
        int oldtop = this.getControl().top;
        int oldwidth = this.getControl().width;
        int oldheight = this.getControl().height;

        ResizeHandler.resizeView(this);
    }

    public void repositionView() {
        MoveHandler.moveView(this);
    }

    /**
     * Dispatches on type codes 0, 1, 2, 5 and 6; any other code, and a null event, is ignored.
     */
    @Override
    public void handleEvent(ControlEvents.ControlEvent event) {
        if (event != null) {
            switch (event.type) {
                case 0:
                    this.applyContainerProps(event);
                    break;
                case 1:
                    this.moveObject(event);
                    break;
                case 2:
                    this.handleDelete(event);
                    break;
                case 5:
                    this.resizeObject();
                    break;
                case 6:
                    this.repositionView();
                    break;
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * A non-null control resets bounds to its real size at origin 0,0, dropping any growth from
     * children until the next measure or refreshBounds. A null control leaves bounds as they are.
     */
    @Override
    public void setControl(BSControl control) {
        this.control = control;
        if (control != null) {
            int[] wh = control.getRealWH();
            this.bounds = new Rect(0, 0, wh[0], wh[1]);
        }

    }

    @Override
    public int getLayerIndex(int x, int y) {
        return 0;
    }

    /**
     * Object.clone throws CloneNotSupportedException unless the runtime class implements
     * Cloneable; when it does throw, the exception is printed and null is returned.
     */
    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return object;
    }

    @Override
    public WidgetSelectedTipView getSelectedTipView() {
        return this.selectedTipView;
    }

    @Override
    public void setSelectedTipView(WidgetSelectedTipView selectedTipView) {
        this.selectedTipView = selectedTipView;
    }

    public void setCalWH(boolean calWH) {
        this.calWH = calWH;
    }

    public boolean isCalWH() {
        return this.calWH;
    }

    /**
     * super.onMeasure runs first so children are measured by RelativeLayout; the measured size is
     * then replaced. Fixed sizes win outright. Otherwise, for example, bounds of 300 by 200 with a
     * minimum of 400 by 0 and a manual size of 0 by 250 give 400 by 250, which is then clamped to
     * maxWidth and maxHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.fixedWidth > 0 && this.fixedHeight > 0) {
            this.setMeasuredDimension(this.fixedWidth, this.fixedHeight);
        } else {
            int[] wh;
            if (this.getControl() != null) {
                wh = this.getControl().getRealWH();
                this.bounds = new Rect(0, 0, wh[0], wh[1]);
            }

            if (this.isCalWH()) {
                List<CheckBoxHolder> allObjects = this.tree.allObjects;

                for (CheckBoxHolder object : allObjects) {
                    if (object.getControl() != null) {
                        this.expandBounds(object);
                    }
                }
            }

            // width() is right minus left, so a child at a negative left widens the container as
            // well. Null bounds give 0.
            int rectWidth = this.bounds != null ? this.bounds.width() : 0;
            int rectHeight = this.bounds != null ? this.bounds.height() : 0;
            if (this.minWidth > 0) {
                rectWidth = Math.max(rectWidth, this.minWidth);
            }

            if (this.minHeight > 0) {
                rectHeight = Math.max(rectHeight, this.minHeight);
            }

            if (this.manualWidth > 0) {
                rectWidth = Math.max(rectWidth, this.manualWidth);
            }

            if (this.manualHeight > 0) {
                rectHeight = Math.max(rectHeight, this.manualHeight);
            }

            rectWidth = Math.min(rectWidth, maxWidth);
            rectHeight = Math.min(rectHeight, maxHeight);
            // For word-process containers, bounds are reset to the control's size after measuring,
            // so the stored bounds leave children out even though the measured size included them.
            if (this instanceof WordProccessContainerView) {
                wh = this.getControl().getRealWH();
                this.bounds = new Rect(0, 0, wh[0], wh[1]);
            }

            this.setMeasuredDimension(rectWidth, rectHeight);
        }
    }

    /**
     * True only when at least one scroll wrapper exists and reports it can scroll; a container
     * without wrappers gives false.
     */
    @Override
    public final boolean isEditable() {
        boolean movable = false;
        VScrollView vScrollView = this.getVScrollView();
        HScrollView hScrollView = this.getHScrollView();
        if (vScrollView != null) {
            movable |= vScrollView.isScrollable();
        }

        if (hScrollView != null) {
            movable |= hScrollView.isScrollable();
        }

        return movable;
    }

    /**
     * A gesture counts as a fling on an axis only when the finger moved less than 4 pixels on it
     * and the speed is above 200. The displacement is start minus end. At zero displacement the
     * fling takes the negated velocity; otherwise the displacement's sign sets the direction and
     * the speed sets the size. For example, dy of -2 with velocityY of 800 calls flingBy(-800).
     * Returns true if either axis was flung.
     */
    @Override
    public final boolean isTouchHit(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean hit = false;
        VScrollView vScrollView = this.getVScrollView();
        HScrollView hScrollView = this.getHScrollView();
        float dx = 0.0F;
        float dy = 0.0F;
        if (e1 != null) {
            dx = e1.getX();
            dy = e1.getY();
        }

        if (e2 != null) {
            dx -= e2.getX();
            dy -= e2.getY();
        }

        Log.i(this + ";onFling", "onFling:dy=" + dy + ";velocityY=" + velocityY);
        if (vScrollView != null) {
            if (vScrollView.isScrollable() && Math.abs(dy) < 4.0F && Math.abs(velocityY) > 200.0F) {
                hit = true;
                if (dy == 0.0F) {
                    vScrollView.flingBy((int) (-velocityY));
                } else if (dy < 0.0F) {
                    vScrollView.flingBy((int) (-Math.abs(velocityY)));
                } else {
                    vScrollView.flingBy((int) Math.abs(velocityY));
                }
            }
        }

        if (hScrollView != null) {
            if (hScrollView.isScrollable() && Math.abs(dx) < 4.0F && Math.abs(velocityX) > 200.0F) {
                hit |= true;
                if (dx == 0.0F) {
                    hScrollView.fling((int) (-velocityX));
                } else if (dx < 0.0F) {
                    hScrollView.fling((int) (-Math.abs(velocityX)));
                } else {
                    hScrollView.fling((int) Math.abs(velocityX));
                }
            }
        }

        return hit;
    }

    public final void stopVerticalScroll() {
        VScrollView vScrollView = this.getVScrollView();
        if (vScrollView != null) {
            vScrollView.stopFling();
        }

    }

    /**
     * Counts ViewGroup ancestors, scroll wrappers included, until a PageView or a non-ViewGroup
     * parent is reached; a PageView itself returns 0. onDragDrop compares this to 11.
     */
    @Override
    public final int getLayer() {
        ViewGroup group = this;
        AbstractContainer.DepthCounter counter = new AbstractContainer.DepthCounter();

        while (group != null && !(group instanceof PageView) && group.getParent() != null
                && group.getParent() instanceof ViewGroup) {
            ++counter.level;
            group = (ViewGroup) group.getParent();
        }

        return counter.level;
    }

    /**
     * The deepest chain of descendant views plus getLevelOffset. A container holding one view that
     * itself holds a view scores 2 + 2 = 4.
     */
    @Override
    public final int getItemCount() {
        return this.measureChildDepth(this) + this.getLevelOffset();
    }

    /**
     * A leaf or a non-group view gives 0; a group gives 1 plus the deepest of its children.
     */
    private int measureChildDepth(View container) {
        int maxChildDepth = 0;
        if (container != null && container instanceof ViewGroup && ((ViewGroup) container).getChildCount() != 0) {
            ViewGroup groupContainer = (ViewGroup) container;

            for (int i = 0, count = groupContainer.getChildCount(); i < count; ++i) {
                View child = groupContainer.getChildAt(i);
                int childDepth = this.measureChildDepth(child) + 1;
                if (childDepth > maxChildDepth) {
                    maxChildDepth = childDepth;
                }
            }

            return maxChildDepth;
        } else {
            return maxChildDepth;
        }
    }

    public int getLevelOffset() {
        return 2;
    }

    /**
     * Acts only when both wrappers exist, splitting the move into vertical and horizontal parts;
     * without them nothing scrolls, not even this view.
     */
    @Override
    public void scrollBy(int _x, int _y) {
        VScrollView vScrollView = this.getVScrollView();
        HScrollView hScrollView = this.getHScrollView();
        if (vScrollView != null && hScrollView != null) {
            vScrollView.scrollBy(0, _y);
            hScrollView.scrollBy(_x, 0);
        }
    }

    /**
     * Like scrollBy, but the horizontal part is animated with smoothScrollBy and the vertical part
     * goes through scrollVerticalBy.
     */
    @Override
    public final void scrollBy2(int _x, int _y) {
        VScrollView vScrollView = this.getVScrollView();
        HScrollView hScrollView = this.getHScrollView();
        if (vScrollView != null && hScrollView != null) {
            vScrollView.scrollVerticalBy(_y);
            hScrollView.smoothScrollBy(_x, 0);
        }
    }

    /**
     * Needs both wrappers, like scrollBy; otherwise the call is ignored.
     */
    @Override
    public void scrollTo(int x, int y) {
        VScrollView vScrollView = this.getVScrollView();
        HScrollView hScrollView = this.getHScrollView();
        if (vScrollView != null && hScrollView != null) {
            vScrollView.scrollTo(0, y);
            hScrollView.scrollTo(x, 0);
        }
    }

    public void setSelectedListener(CheckBoxHolder.CheckBoxHolderCallback checkBoxHolderCallback) {
        this.selectedListener = checkBoxHolderCallback;
    }

    @Override
    public CheckBoxHolder.CheckBoxHolderCallback getSelectedListener() {
        return this.selectedListener;
    }

    @Override
    public final void refreshLayout() {
    }

    @Override
    public final void clearState() {
    }

    @Override
    public final void updateState() {
    }

    /**
     * Registration follows the window lifecycle, and onDetachedFromWindow unregisters again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerDropTarget();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BSActivity.unregisterDropTarget(this);
    }

    /**
     * Registers only when hosted in a BSActivity and the control exists, is not locked and allows
     * drops; otherwise the container never receives drag callbacks from that registry.
     */
    public final void registerDropTarget() {
        Context ctx = this.getContext();
        if (ctx instanceof BSActivity && this.getControl() != null && !this.getControl().isLock()
                && this.getControl().allowDrop()) {
            DropTargetRegistry registry = ((BSActivity) ctx).dropTargetRegistry;
            if (registry != null) {
                registry.register(this);
            }
        }
    }

    public final void unregisterDropTarget() {
        BSActivity.unregisterDropTarget(this);
    }

    /**
     * Clears the armed drop flag whatever the child is; unlike resetDragState, it leaves highlight
     * and queued messages alone.
     */
    @Override
    public final void clearPending(CheckBoxHolder child) {
        if (this.pendingDrop) {
            this.pendingDrop = false;
        }
    }

    /**
     * Resets any earlier drag state first. Arming is skipped only when this is a word-process
     * container and the dragged item is one too, or is a selection tip whose target is one.
     * Otherwise a selected container is deselected and a message is queued to arm the drop after
     * 1500 ms; a word-process container also gets its cursor started when a character lies under
     * the point.
     */
    @Override
    public final void onDragEnter(int x, int y, CheckBoxHolder child) {
        this.resetDragState();
        MagnifierController.reset();
        if (child == null || !(child instanceof WordProccessContainerView) && (!(child instanceof WidgetSelectedTipView)
            || !(((WidgetSelectedTipView) child).getTargetView() instanceof WordProccessContainerView)) || !(this instanceof WordProccessContainerView)) {
            if (this.getSelectedTipView() != null) {
                SelectionManager.getSelection().deselect(this, true);
                MenuRegistry.reset();
                ContainerTracker.track(AppContext.getCurrentPage());
            }

            Message destMsg = new Message();
            destMsg.what = 0;
            destMsg.obj = child;
            Bundle bundle = new Bundle();
            bundle.putInt("x", x);
            bundle.putInt("y", y);
            destMsg.setData(bundle);
            this.dragHandler.sendMessageDelayed(destMsg, 1500L);
            Log.i("Container", "onDragEnter ok");
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            // The bundle already holds local coordinates; these screen coordinates are only for
            // finding the character index.
            x = location[0] + x;
            y = location[1] + y;
            if (this instanceof WordProccessContainerView) {
                WordProccessContainerView view = (WordProccessContainerView) this;
                if (view.getWordProccessView() != null) {
                    int charIndex = EditorUtils.findCharIndex(x, y, view.getWordProccessView());
                    if (charIndex != -1) {
                        view.getWordProccessView().getCursorController().restart();
                        view.getWordProccessView().setInitEdit(true);
                        view.getWordProccessView().setCursorVisible(true);
                        view.getWordProccessView().startEditing();
                    }
                }
            }

        }
    }

    /**
     * Dropping one word-process container onto another does nothing. At a view depth of 11 or
     * more, or when the child already belongs here, drag state is reset: an own child is
     * highlighted again, any other child is refused. Otherwise the drop is allowed only if the
     * hover delay has already armed it. Allowed drops on word-process containers show the
     * magnifier.
     */
    @Override
    public final void onDragDrop(int x, int y, CheckBoxHolder child) {
        boolean canDraw = true;
        if (child != null && child instanceof WordProccessContainerView && this instanceof WordProccessContainerView) {
            ;
        } else {
            int layer = this.getLayer();
            boolean containsPoint = false;
            if (child != null && child.getParentContainer() == this) {
                containsPoint = true;
            }

            if (layer >= 11 || containsPoint) {
                this.resetDragState();
                if (child != null && child.getParentContainer() == this) {
                    this.updateSelection(true, child);
                } else {
                    canDraw = false;
                }
            } else {
                canDraw = this.pendingDrop;
            }

            if (this instanceof WordProccessContainerView && canDraw) {
                this.showMagnifier(x, y);
            }
        }

    }

    /**
     * Cancels arming and highlight, then takes focus, edit mode and cursor away from a
     * word-process editor.
     */
    @Override
    public final void onDragLeave() {
        this.resetDragState();
        MagnifierController.reset();
        if (this instanceof WordProccessContainerView && ((WordProccessContainerView) this).getWordProccessView() != null) {
            ((WordProccessContainerView) this).getWordProccessView().clearFocus();
            ((WordProccessContainerView) this).getWordProccessView().setInitEdit(false);
            ((WordProccessContainerView) this).getWordProccessView().setCursorVisible(false);
        }

    }

    /**
     * A PageView, or a child already in this container, is always accepted; any other child only
     * after the hover delay set pendingDrop.
     */
    @Override
    public boolean canAcceptDrop(CheckBoxHolder child) {
        return !(this instanceof PageView) && (child == null || child.getParentContainer() != this) ? this.pendingDrop : true;
    }

    /**
     * Removing the queued what-0 message stops a late highlight from appearing after the drag has
     * left or restarted.
     */
    private void resetDragState() {
        this.pendingDrop = false;
        this.updateSelection(false, null);
        this.dragHandler.removeMessages(0);
    }

    /**
     * x and y are local to this view. A word-process editor moves its selection to the character
     * under the point, and the magnifier is shown at the screen point. The content is a square of
     * side 2 * RADIUS centred on the point, cut from this view's drawing cache and clipped to its
     * edges.
     */
    private void showMagnifier(int x, int y) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int screenX = location[0] + x;
        int screenY = location[1] + y;
        if (this instanceof WordProccessContainerView && ((WordProccessContainerView) this).getWordProccessView() != null) {
            int charIndex = EditorUtils.findCharIndex(screenX, screenY, ((WordProccessContainerView) this).getWordProccessView());
            if (charIndex != -1) {
                ((WordProccessContainerView) this).getWordProccessView().setSelection(charIndex);
            }
        }

        MagnifierController.show(this.getContext(), screenX, screenY);
        // The cropped area is taken from this view's own drawing cache, so local coordinates are used
        x = x - MagnifierView.RADIUS;
        y = y - MagnifierView.RADIUS;
        int MAGNIFIER_WINDOW_SIZE = MagnifierView.RADIUS * 2;
        // _dx and _dy are how far the square runs past the left and top edges; for a radius R, a
        // point at x = R - 20 gives x = -20 and so _dx = 20. These are passed to setArea, and
        // clear is called when neither edge is cut.
        int _dx = 0;
        if (x < 0) {
            _dx = 0 - x;
        }

        int _dy = 0;
        if (y < 0) {
            _dy = 0 - y;
        }

        if (_dx > 0 || _dy > 0) {
            if (MagnifierController.magnifier != null) {
                MagnifierController.magnifier.setArea(_dx, _dy);
            }
        } else if (MagnifierController.magnifier != null) {
            MagnifierController.magnifier.clear();
        }

        this.setPressed(false);
        // The drawing cache is forced on just for this crop. The previous setting and background
        // colour are put back after it, whether or not an area was cropped.
        boolean willNotCacheDrawing = this.willNotCacheDrawing();
        this.setWillNotCacheDrawing(false);
        int color = this.getDrawingCacheBackgroundColor();
        // With a cache background colour set, any existing cache is thrown away so the rebuild
        // below reflects the current drawing.
        if (color != 0) {
            this.destroyDrawingCache();
        }

        this.buildDrawingCache();
        Bitmap cacheBitmap = this.getDrawingCache();
        Bitmap bitmap = null;
        if (cacheBitmap != null && cacheBitmap.getWidth() > 0 && cacheBitmap.getHeight() > 0) {
            int _tmpX;
            int _tmpY;
            // Continuing the example, x = -20 starts the crop at column 0 with width 2R - 20; the
            // right and bottom checks below then trim the crop to the cache size.
            if (x < 0) {
                _tmpX = MAGNIFIER_WINDOW_SIZE + x;
                x = 0;
            } else {
                _tmpX = MAGNIFIER_WINDOW_SIZE;
            }

            if (y < 0) {
                _tmpY = MAGNIFIER_WINDOW_SIZE + y;
                y = 0;
            } else {
                _tmpY = MAGNIFIER_WINDOW_SIZE;
            }

            if (x + _tmpX > cacheBitmap.getWidth()) {
                _tmpX = cacheBitmap.getWidth() - x;
            }

            if (y + _tmpY > cacheBitmap.getHeight()) {
                _tmpY = cacheBitmap.getHeight() - y;
            }

            // bitmap stays null when the cache is missing or the crop is empty, and that null is
            // passed to setResBitmap.
            if (_tmpX > 0 && _tmpY > 0) {
                bitmap = Bitmap.createBitmap(cacheBitmap, x, y, _tmpX, _tmpY);
            }
        }
        this.destroyDrawingCache();
        this.setWillNotCacheDrawing(willNotCacheDrawing);
        this.setDrawingCacheBackgroundColor(color);

        if (MagnifierController.magnifier != null) {
            MagnifierController.magnifier.setResBitmap(bitmap);
        }

    }

    /**
     * Forgets the saved order, so a later highlight clear will not move this container back.
     */
    public final void resetIndices() {
        this.originalIndex = this.originalObjectIndex = -1;
    }

    // Highlights this container as a drop target, temporarily bringing it to the front;
    // clearing the highlight restores the original z-order.
    private void updateSelection(boolean state, Object o) {
        // PageView is never highlighted or reordered. In the highlight branch the background is
        // tinted, the order is saved and the container brought forward, and a pulsing play-tip
        // frame is placed on the current page.
        AbstractContainer me = this;
        if (!(this instanceof PageView)) {
            if (state) {
                this.setBackgroundColor(PageLimits.highlightColor);
                // keepOrder means no reordering is needed: there is no parent, the parent holds
                // fewer than 3 objects, or this is already last in the parent's list.
                boolean keepOrder = false;
                if (me.getParentContainer() == null) {
                    keepOrder = true;
                } else if (me.getParentContainer().getObjectCollection() != null) {
                    if (me.getParentContainer().getObjectCollection().allObjects == null ||
                        me.getParentContainer().getObjectCollection().allObjects.size() < 3) {
                        keepOrder = true;
                    } else if (me.getParentContainer().getObjectCollection().allObjects.get(me.getParentContainer().getObjectCollection().allObjects.size() - 1) == this) {
                        keepOrder = true;
                    }
                }

                if (!keepOrder) {
                    this.originalIndex = me.getParentContainer().getObjectCollection().allObjects.indexOf(this);
                    // The model index comes from the control's model parent, which can differ from
                    // the view-side allObjects list, so both are saved.
                    this.originalObjectIndex = me.getControl().getParent().getObjectManager().getObjects().indexOf(me.getControl());
                    ObjectManager.bringToFrontUnchecked(this);
                    if (o != null && o instanceof CheckBoxHolder) {
                        WidgetSelectedTipView tipView;
                        if (o instanceof WidgetSelectedTipView) {
                            tipView = (WidgetSelectedTipView) o;
                        } else {
                            tipView = ((CheckBoxHolder) o).getSelectedTipView();
                        }

                        // The dragged object's selection tip is raised too, so it stays above the
                        // container that was just brought forward.
                        if (tipView != null) {
                            tipView.bringToFront();
                        }
                    }
                }

                View playTipItem = null;
                if (this != null) {
                    PageView pageView = AppContext.getCurrentPage();
                    if (pageView != null) {
                        int left = me.getControl().left;
                        int top = me.getControl().top;
                        int w = this.getMeasuredWidth();
                        int h = this.getMeasuredHeight();
                        int[] wh = me.getControl().getRealWH();
                        w = wh[0];
                        h = wh[1];
                        // Any earlier frame is removed first, so each container shows at most one.
                        if (this.playTipView != null && this.playTipView.getParent() != null) {
                            ((ViewGroup) this.playTipView.getParent()).removeView(this.playTipView);
                        }

                        this.playTipView = new PlayTipView(this.getContext());
                        this.playTipView.init();
                        this.playTipView.setWH(w, h);
                        // The frame uses the control's real size and model position, widened by
                        // PADDING on every side, and is added to the page view rather than to this
                        // container.
                        LayoutParams para = new LayoutParams(w + PlayTipView.PADDING * 2, h + PlayTipView.PADDING * 2);
                        para.leftMargin = left - PlayTipView.PADDING;
                        para.topMargin = top - PlayTipView.PADDING;
                        pageView.addChildView(this.playTipView, para);
                        this.playTipView.invalidate();
                        playTipItem = this.playTipView;
                    }
                }

                if (playTipItem != null) {
                    if (playTipItem != null && playTipItem.getAnimation() == null) {
                        // Opacity pulses between 1.0 and 0.4 every 200 ms, reversing each time,
                        // for as long as the frame is shown; it is set only if the view has no
                        // animation yet.
                        Animation animation = new AlphaAnimation(1.0F, 0.4F);
                        animation.setDuration(200L);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setRepeatMode(Animation.REVERSE);
                        playTipItem.setAnimation(animation);
                    }
                }
            } else {
                if (this.playTipView != null) {
                    this.playTipView.clearAnimation();
                    if (this.playTipView.getParent() != null) {
                        ((ViewGroup) this.playTipView.getParent()).removeView(this.playTipView);
                    }

                    this.playTipView = null;
                }

                this.setBackgroundColor(0);
                this.clearAnimation();
                // The order is restored only when both indices were saved and the model index is
                // below the size of the model list. Nothing moves unless the current list
                // index differs from the saved one.
                if (this.originalIndex >= 0 && this.originalObjectIndex >= 0) {
                    int TMP_originalObjectIndex = this.originalObjectIndex;
                    int TMP_originalIndex = this.originalIndex;
                    if (this != null && me.getControl() != null && me.getControl().getParent() != null && me.getControl().getParent().getObjectManager() != null
                        && me.getParentContainer() != null && me.getParentContainer().getObjectCollection() != null && TMP_originalObjectIndex >= 0
                        && TMP_originalObjectIndex <= me.getControl().getParent().getObjectManager().getObjects().size() - 1) {
                        int index = me.getParentContainer().getObjectCollection().allObjects.indexOf(this);
                        if (index != -1 && index != TMP_originalIndex) {
                            // The model is moved first, then the allObjects list, then the view;
                            // the view goes back in at the allObjects index, which relies on the
                            // parent's child views being in the same order as allObjects.
                            me.getControl().getParent().getObjectManager().moveObjectTo(me.getControl(), TMP_originalObjectIndex);
                            me.getParentContainer().getObjectCollection().allObjects.remove(this);
                            me.getParentContainer().getObjectCollection().allObjects.add(TMP_originalIndex, this);
                            // A scrolling container sits in its parent through its outer wrapper.
                            View child = this.getVScrollView() != null ? this.getVScrollView() : this;
                            ((ViewGroup) me.getParentContainer()).removeView(child);
                            ((ViewGroup) me.getParentContainer()).addView(child, TMP_originalIndex);
                        }
                    }
                }

                // Both indices are cleared even when nothing was restored, so a stale order is
                // never applied later.
                this.originalObjectIndex = -1;
                this.originalIndex = -1;
            }

        }
    }

    /**
     * Any message, whatever its what, recomputes bounds on the thread that runs this handler.
     */
    public final class RefreshHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            AbstractContainer.this.refreshBounds();
        }
    }

    /**
     * A mutable counter that getLayer increments while walking up the view parents.
     */
    final class DepthCounter {
        public int level;
    }

    /**
     * Only stores the skin view; nothing else in this class reads it.
     */
    @Override
    public void setPageContainerSkinView(PageContainerSkinView pageContainerSkinView) {
        this.skinView = pageContainerSkinView;
    }

    @Override
    public PageContainerSkinView getSkinView() {
        return this.skinView;
    }
}
