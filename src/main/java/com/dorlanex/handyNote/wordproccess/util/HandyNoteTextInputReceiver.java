package com.dorlanex.handyNote.wordproccess.util;

/**
 * What HandyNoteTextView.showKeyboard hands back; it hands back none.
 */
public final class HandyNoteTextInputReceiver {

	private HandyNoteTextInputReceiver() {
	}
}
