package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.Clock.ClockModel;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import java.util.Calendar;

/**
 * Base of the clock objects: a view of a ClockModel that shows the model's time (its start time),
 * in its style (resource type) and colours, and carries the id of the alarm set on it. The clock
 * kinds draw the time; a change of the model (colours, shape, time) shows it again.
 */
public abstract class ClockObjectView extends View implements RebindingCheckBoxHolder, AlarmableView {
    private final ClockTimeState timeState = new ClockTimeState();
    private ClockModel control;
    private PageContainer container;
    private WidgetSelectedTipView selectedTipView;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockObjectView(Context context) {
        super(context);
        setOnTouchListener(new TouchListener());
    }

    /** The clock's time; its calendar is live, so changes to it change the clock. */
    public ClockTimeState getTimeState() {
        return timeState;
    }

    /** Sets the clock's time, given as milliseconds in decimal. */
    public void setStartTime(String millis) {
        control.startTime = Long.parseLong(millis);
        timeState.getCalendar().setTimeInMillis(control.startTime);
        invalidate();
    }

    public void setResourceType(String resourceType) {
        control.widget_resource_type = resourceType;
        invalidate();
    }

    /** The id of the clock's alarm; null or empty while no alarm is set. */
    public String getAlarmId() {
        return control.alarmId;
    }

    @Override
    public void setAlarm(String alarmId) {
        control.alarmId = alarmId;
    }

    @Override
    public BSControl getControl() {
        return control;
    }

    /** Binds the model and shows its time. */
    @Override
    public void setControl(BSControl control) {
        this.control = (ClockModel) control;
        timeState.getCalendar().setTimeInMillis(this.control.startTime);
        invalidate();
    }

    @Override
    public PageContainer getParentContainer() {
        return container;
    }

    @Override
    public void setContainer(PageContainer container) {
        this.container = container;
    }

    /** Fills the background, draws the preset's face over it and the frame around it. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (control == null) {
            return;
        }
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        Drawable face = ImageLoader.drawableNamed(getContext(), control.widget_resource_type);
        drawShape(canvas, bounds, control.bgColor, Paint.Style.FILL);
        if (face != null) {
            face.setBounds(bounds);
            face.draw(canvas);
        }
        drawShape(canvas, bounds, control.frameColor, Paint.Style.STROKE);
        paint.setColor(control.textColor);
        drawTime(canvas, timeState.getCalendar());
    }

    /** Draws the outline of the clock (a rectangle unless a kind is shaped otherwise). */
    protected void drawShape(Canvas canvas, Rect bounds, int color, Paint.Style style) {
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(2);
        canvas.drawRect(bounds, paint);
    }

    /** Draws the time in the paint's colour. */
    protected abstract void drawTime(Canvas canvas, Calendar time);

    @Override
    public WidgetSelectedTipView getSelectedTipView() {
        return selectedTipView;
    }

    @Override
    public void setSelectedTipView(WidgetSelectedTipView tipView) {
        this.selectedTipView = tipView;
    }

    public static class ClockTimeState {
        private final Calendar calendar = Calendar.getInstance();

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
