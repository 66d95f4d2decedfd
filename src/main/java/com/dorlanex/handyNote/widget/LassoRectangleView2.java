package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The lasso frame: a dashed outline over the page, the box or the free line the finger drew.
 * It stays on the page with the selection it made until the lassos are cleared.
 */
public class LassoRectangleView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();

    public LassoRectangleView2(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLUE);
        paint.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
    }

    /**
     * Draws the outline, given in screen coordinates, over the page; the frame is put on the
     * page first if it is not there.
     */
    public void show(ViewGroup page, Path screenOutline) {
        if (getParent() != page) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            page.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int[] origin = new int[2];
        page.getLocationOnScreen(origin);
        outline.set(screenOutline);
        outline.offset(-origin[0], -origin[1]);
        invalidate();
    }

    /** Draws the box, given in screen coordinates, over the page. */
    public void show(ViewGroup page, Rect screenBox) {
        Path box = new Path();
        box.addRect(screenBox.left, screenBox.top, screenBox.right, screenBox.bottom, Path.Direction.CW);
        show(page, box);
    }

    /** Takes the frame off the page. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(outline, paint);
    }
}
