package com.dorlanex.handyNote.syncRecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A frame drawn PADDING outside a w x h area; containers show it, blinking, around themselves
 * while a drop into them is pending.
 */
public class PlayTipView extends View {
    /**
     * Room on every side between the area and the view's edge.
     */
    public static int PADDING = 4;

    private Paint paint;
    private int w;
    private int h;

    public PlayTipView(Context context) {
        super(context);
    }

    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PADDING);
        paint.setColor(Color.BLUE);
    }

    /**
     * The size of the framed area.
     */
    public void setWH(int w, int h) {
        this.w = w;
        this.h = h;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {
            float half = PADDING / 2f;
            canvas.drawRect(half, half, w + PADDING * 2 - half, h + PADDING * 2 - half, paint);
        }
    }
}
