package com.dorlanex.handyNote.widget.Clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Calendar;

import unnamed.ClockObjectView;

/**
 * The simple clock object: a dial with hour and minute hands, drawn round or square as its
 * model's isOval says.
 */
public class SimpleClockView extends ClockObjectView {
    public SimpleClockView(Context context) {
        super(context);
    }

    public SimpleClockModel getModel() {
        return (SimpleClockModel) getControl();
    }

    @Override
    protected void drawShape(Canvas canvas, Rect bounds, int color, Paint.Style style) {
        if (getModel().isOval) {
            paint.setColor(color);
            paint.setStyle(style);
            paint.setStrokeWidth(2);
            canvas.drawOval(new RectF(bounds), paint);
        } else {
            super.drawShape(canvas, bounds, color, style);
        }
    }

    @Override
    protected void drawTime(Canvas canvas, Calendar time) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float minutes = time.get(Calendar.MINUTE);
        float hours = time.get(Calendar.HOUR) + minutes / 60f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 12f);
        drawHand(canvas, cx, cy, radius * 0.5f, hours / 12f);
        paint.setStrokeWidth(radius / 20f);
        drawHand(canvas, cx, cy, radius * 0.8f, minutes / 60f);
    }

    /** A hand of the given length at the given share of a full turn from twelve o'clock. */
    private void drawHand(Canvas canvas, float cx, float cy, float length, float turn) {
        double angle = turn * 2 * Math.PI;
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * length), cy - (float) (Math.cos(angle) * length), paint);
    }
}
