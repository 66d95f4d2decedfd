package com.dorlanex.handyNote.panel.view.freedraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import unnamed.DensityUtil;

/**
 * A cell of the default free-draw screen that shows one stroke width as a horizontal line.
 */
public class BrushWidthView extends View {
    /** The cell's size in pixels, 48dp square. */
    public int viewWidth, viewHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushWidthView(Context context, float strokeWidth) {
        super(context);
        viewWidth = viewHeight = DensityUtil.getInstance(context).dpToPx(48);
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float inset = getWidth() / 6f;
        canvas.drawLine(inset, y, getWidth() - inset, y, paint);
    }
}
