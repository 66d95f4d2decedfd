package com.dorlanex.handyNote.widget.CombinationWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.widget.CombinationWidget.calendar.CalendarWidgetManager;

import java.util.Calendar;
import java.util.Date;

import unnamed.ControlEvents;
import unnamed.ImageLoader;
import unnamed.TimeUtil;

/**
 * The view of a combination widget. Unlike a plain combination it is never ungrouped, aligned
 * into a new group, or resized child by child. It keeps its model's size and draws its face (the
 * drawable its resource type names) with its date: the day large, month and year below.
 */
public class CombinationWidgetView extends CombinationView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinationWidgetView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CombinationWidgetModel getModel() {
        return (CombinationWidgetModel) getControl();
    }

    /** The widget is as large as its model, whatever it holds. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getControl().width, getControl().height);
    }

    /** A property change (date, style) redraws the widget. */
    @Override
    public void handleEvent(ControlEvents.ControlEvent event) {
        if (event != null && event.type == 65537) {
            invalidate();
        } else {
            super.handleEvent(event);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CombinationWidgetModel model = getModel();
        if (model == null) {
            return;
        }
        Drawable face = ImageLoader.drawableNamed(getContext(), model.widget_resource_type);
        if (face != null) {
            face.setBounds(0, 0, getWidth(), getHeight());
            face.draw(canvas);
        }
        Date date = CalendarWidgetManager.getState(this).date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), getWidth() / 2f, getHeight() * 0.6f, paint);
        paint.setTextSize(getHeight() / 8f);
        canvas.drawText(TimeUtil.format(getContext(), date.getTime(), false), getWidth() / 2f, getHeight() * 0.85f, paint);
    }
}
