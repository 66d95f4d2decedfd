package com.dorlanex.handyNote.webview.memo;

import android.content.Context;

import com.dorlanex.handyNote.webview.HandyNoteWebViewContainer;

/**
 * A web box showing a memo-app document (MemoWebModel); its context menu opens the document in
 * the memo app.
 */
public class MemoWebViewContainer extends HandyNoteWebViewContainer {

	public MemoWebViewContainer(Context context) {
		super(context);
	}
}
