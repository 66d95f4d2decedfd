package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times given in milliseconds.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The date in the user's locale and date setting, followed by the time if withTime. */
    public static String format(Context context, long millis, boolean withTime) {
        Date date = new Date(millis);
        String text = DateFormat.getDateFormat(context).format(date);
        if (withTime) {
            text += " " + DateFormat.getTimeFormat(context).format(date);
        }
        return text;
    }

    /** The time in a SimpleDateFormat pattern, such as "hh:mm:ss". */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
