package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorlanex.handyNote.note.database.AlarmDao;

/**
 * Schedules and cancels the system alarm of a clock's alarm record. When it goes off, the alarm
 * sends ACTION_ALARM to AlarmReceiver with the alarm's id, title and content as extras.
 */
public final class AlarmNotifier {
    public static final String ACTION_ALARM = "com.dorlanex.handyNote.action.ALARM";
    public static final String EXTRA_ALARM_ID = "alarmId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    private AlarmNotifier() {
    }

    /** Sets the alarm at the record's start time, replacing one set before for the same id. */
    public static void schedule(Context context, AlarmDao alarm) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, alarm.getStartTime(), intentFor(context, alarm));
    }

    public static void cancel(Context context, AlarmDao alarm) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(intentFor(context, alarm));
    }

    private static PendingIntent intentFor(Context context, AlarmDao alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_ALARM)
                .putExtra(EXTRA_ALARM_ID, alarm.getAlarmId()).putExtra(EXTRA_TITLE, alarm.getTitle())
                .putExtra(EXTRA_CONTENT, alarm.getContent());
        return PendingIntent.getBroadcast(context, alarm.getAlarmId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
