package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * Base of the clock objects: the time a clock shows (its start time), its style (resource type)
 * and the id of the alarm set on it. Drawing, model binding and the CheckBoxHolder part come with
 * the clock kinds.
 */
public abstract class ClockObjectView extends View implements CheckBoxHolder, AlarmableView {
    private final ClockTimeState timeState = new ClockTimeState();
    private String alarmId;
    private String resourceType;

    public ClockObjectView(Context context) {
        super(context);
    }

    /** The clock's time; its calendar is live, so changes to it change the clock. */
    public ClockTimeState getTimeState() {
        return timeState;
    }

    /** Sets the clock's time, given as milliseconds in decimal. */
    public void setStartTime(String millis) {
        timeState.getCalendar().setTimeInMillis(Long.parseLong(millis));
        invalidate();
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
        invalidate();
    }

    /** The id of the clock's alarm; null or empty while no alarm is set. */
    public String getAlarmId() {
        return alarmId;
    }

    @Override
    public void setAlarm(String alarmId) {
        this.alarmId = alarmId;
    }

    public static class ClockTimeState {
        private final Calendar calendar = Calendar.getInstance();

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
