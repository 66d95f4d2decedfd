package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Value input for menu actions: the actions that take a value implement InputCallback, and the
 * panel hands them the value the user picks.
 */
public final class InputPanel {

	/**
	 * Receives a value the user entered, as text, for the action to apply.
	 */
	public interface InputCallback {
		void applyValue(String value);
	}

	/**
	 * Asks for the value of the menu action registered as actionId: a list of choices (labels)
	 * under title; the value of the one picked goes to the action's applyValue.
	 */
	public static void show(Context context, final String actionId, CharSequence title, CharSequence[] labels,
			final String[] values) {
		new AlertDialog.Builder(context).setTitle(title).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputDialogs action = MenuRegistry.findAction(actionId);
				if (action instanceof InputCallback) {
					((InputCallback) action).applyValue(values[which]);
				}
			}
		}).show();
	}
}
