package com.dorlanex.handyNote.widget.Clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

import unnamed.ClockObjectView;
import unnamed.TimeUtil;

/**
 * The full clock object: shows its date and its time as text. Its settings panel offers date,
 * time, alarm, background, text colour and frame.
 */
public class ClockView extends ClockObjectView {
    public ClockView(Context context) {
        super(context);
    }

    /** The time in the upper two thirds, the date below it. */
    @Override
    protected void drawTime(Canvas canvas, Calendar time) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        long millis = time.getTimeInMillis();
        paint.setTextSize(getHeight() / 3f);
        canvas.drawText(TimeUtil.format(millis, "HH:mm"), getWidth() / 2f, getHeight() * 0.5f, paint);
        paint.setTextSize(getHeight() / 6f);
        canvas.drawText(TimeUtil.format(getContext(), millis, false), getWidth() / 2f, getHeight() * 0.8f, paint);
    }
}
