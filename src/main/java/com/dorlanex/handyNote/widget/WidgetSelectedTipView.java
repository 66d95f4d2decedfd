package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;

import unnamed.CheckBoxHolder;
import unnamed.ControlEvents;
import unnamed.PageContainer;
import unnamed.SelectionRect;
import unnamed.TouchListener;

/**
 * The frame shown around a selected object (its target). It sits in the target's container as an
 * object of its own; this base frame draws the plain SelectionRect it was given, ResizeView adds
 * the handles. Touches on the frame go to the tools like touches on an object; they stand for
 * touches on the target.
 */
public class WidgetSelectedTipView extends View implements CheckBoxHolder {
    protected CheckBoxHolder holder;
    private final SelectionRect selectionRect;
    private PageContainer container;
    private BSControl control;
    private WidgetSelectedTipView selectedTipView;

    public WidgetSelectedTipView(Context context, SelectionRect selectionRect, CheckBoxHolder holder) {
        super(context);
        this.selectionRect = selectionRect;
        this.holder = holder;
        setOnTouchListener(new TouchListener());
    }

    /**
     * The selected object this frame stands for.
     */
    public CheckBoxHolder getTargetView() {
        return holder;
    }

    public void refresh() {
        invalidate();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Whether the screen point (x, y) lies on the frame's visible area, edges included.
     */
    public boolean isInsideBounds(int x, int y) {
        Rect r = new Rect();
        getGlobalVisibleRect(r);
        return x >= r.left && x <= r.right && y >= r.top && y <= r.bottom;
    }

    /**
     * Places the frame with its top-left at (x, y) of the container.
     */
    public void setLayoutParams(int x, int y) {
        RelativeLayout.LayoutParams lp = getLayoutParams() instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) getLayoutParams()
                : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        setLayoutParams(lp);
    }

    /**
     * The plain frame does not turn; ResizeView follows the angle.
     */
    public void setLayoutParams(int x, int y, float angle) {
        setLayoutParams(x, y);
    }

    /**
     * The width for a measure spec: the frame's own width as far as the spec allows.
     */
    protected int measureWidth(int measureSpec) {
        int own = selectionRect != null ? (int) selectionRect.rect.width() : getSuggestedMinimumWidth();
        return resolveSize(own, measureSpec);
    }

    protected int measureHeight(int measureSpec) {
        int own = selectionRect != null ? (int) selectionRect.rect.height() : getSuggestedMinimumHeight();
        return resolveSize(own, measureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectionRect != null && selectionRect.paint != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectionRect.paint);
        }
    }

    @Override
    public BSControl getControl() {
        return control;
    }

    @Override
    public void setControl(BSControl control) {
        this.control = control;
    }

    @Override
    public PageContainer getParentContainer() {
        return container;
    }

    @Override
    public void setContainer(PageContainer container) {
        this.container = container;
    }

    /**
     * A frame has no model of its own, so no model changes reach it.
     */
    @Override
    public void handleEvent(ControlEvents.ControlEvent event) {
    }

    @Override
    public WidgetSelectedTipView getSelectedTipView() {
        return selectedTipView;
    }

    @Override
    public void setSelectedTipView(WidgetSelectedTipView tipView) {
        this.selectedTipView = tipView;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return isInsideBounds(x, y);
    }

    @Override
    public Rect getBounds2() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }
}
