package com.dorlanex.handyNote.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.object.model.HandyNoteIconObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ImageUtils;
import unnamed.R;

/**
 * The icon tool (mode 29): a tap on the page offers the app's symbols by name; the one chosen is
 * placed at the tap, at its own size, as one undoable step.
 */
public class CreateIConHandler extends CreateImageHandler {

	@Override
	protected void choose(final Activity activity) {
		final String[] names = getSymbolNames();
		if (names.length == 0) {
			Toast.makeText(activity, R.string.icon_none, Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.tool_icon)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						placeIcon(activity, names[which]);
					}
				}).show();
	}

	/**
	 * The names of the symbols in the symbol folder, sorted.
	 */
	private static String[] getSymbolNames() {
		List<String> names = new ArrayList<String>();
		String[] files = Paths.getSymbolFolder().list();
		if (files != null) {
			for (String file : files) {
				if (file.endsWith(".png")) {
					names.add(file.substring(0, file.length() - ".png".length()));
				}
			}
		}
		Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}

	private static void placeIcon(Activity activity, String name) {
		String file = Paths.getSymbolFile(name);
		int[] size = file != null ? ImageUtils.getImageSize(activity, file) : null;
		if (size == null) {
			return;
		}
		HandyNoteIconObject model = new HandyNoteIconObject();
		model.iconName = name;
		place(model, size[0], size[1]);
	}
}
