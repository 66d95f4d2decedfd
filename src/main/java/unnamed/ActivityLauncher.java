package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts the activity that opens a link.
 */
public final class ActivityLauncher {

	/**
	 * Starts intent from activity; when no activity can take it, a short toast says the file
	 * cannot be opened.
	 */
	public static void launch(Activity activity, Intent intent) {
		if (activity == null || intent == null) {
			return;
		}
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.tip_file_notOpen, Toast.LENGTH_SHORT).show();
		}
	}
}
