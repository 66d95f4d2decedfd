package com.dorlanex.handyNote.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.dorlanex.handyNote.webview.HandyNoteWebModel;

import unnamed.DensityUtil;
import unnamed.PageContainer;
import unnamed.R;

/**
 * The web tool (mode 38): a tap on the page asks for an address; OK makes a web box showing it at
 * the tap, as one undoable step. An empty address makes nothing.
 */
public class CreateWebViewHandler extends CreateObjectHandler {
	/** Size of a new box in dp. */
	static final int BOX_WIDTH = 320;
	static final int BOX_HEIGHT = 240;

	/**
	 * The page is the touched view, so the event is in the page's own coordinates.
	 */
	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		final PageContainer page = (PageContainer) v;
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		Context context = v.getContext();
		final EditText input = new EditText(context);
		input.setSingleLine(true);
		input.setHint(R.string.url_dialog_hint);
		new AlertDialog.Builder(context).setTitle(R.string.web_dialog_title).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						create(page, x, y, input.getText().toString().trim());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	private static void create(PageContainer page, int x, int y, String address) {
		if (address.length() == 0) {
			return;
		}
		DensityUtil density = DensityUtil.getInstance(page.getContext());
		HandyNoteWebModel model = new HandyNoteWebModel();
		model.web_url = URLUtil.guessUrl(address);
		createOnPage(page, model, x, y, density.dpToPx(BOX_WIDTH), density.dpToPx(BOX_HEIGHT));
	}
}
