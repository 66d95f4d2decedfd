package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Told by the system when a clock's alarm goes off: shows the alarm's title (the document's
 * name) and content (the document and page), which AlarmNotifier put in the intent, as a
 * notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "alarms";

    @Override
    public void onReceive(Context context, Intent intent) {
        String alarmId = intent.getStringExtra(AlarmNotifier.EXTRA_ALARM_ID);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.alarm_channel), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setContentTitle(intent.getStringExtra(AlarmNotifier.EXTRA_TITLE))
                .setContentText(intent.getStringExtra(AlarmNotifier.EXTRA_CONTENT)).setAutoCancel(true);
        manager.notify(alarmId.hashCode(), builder.build());
    }
}
