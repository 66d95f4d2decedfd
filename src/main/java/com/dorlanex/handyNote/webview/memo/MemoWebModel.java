package com.dorlanex.handyNote.webview.memo;

import com.dorlanex.handyNote.webview.HandyNoteWebModel;

/**
 * A web box showing a document of the memo app; MemoContextMenu opens it for editing there.
 */
public class MemoWebModel extends HandyNoteWebModel {

	/**
	 * Package of the memo app holding the document.
	 */
	public String pkg;
	public String docId;

	@Override
	public String getSingleClickContextMenu() {
		return "MemoContextMenu";
	}
}
