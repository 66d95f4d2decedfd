package com.dorlanex.handyNote.wordproccess.util;

/**
 * What HandyNoteTextView.showKeyboard hands back; it hands back none for now.
 */
public final class HandyNoteTextInputReceiver {

	private HandyNoteTextInputReceiver() {
	}
}
