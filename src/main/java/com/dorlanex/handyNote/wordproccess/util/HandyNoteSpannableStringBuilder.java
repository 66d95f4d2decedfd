package com.dorlanex.handyNote.wordproccess.util;

import android.text.SpannableStringBuilder;

/**
 * The editable text of the text views, and the builder for styled text made from HTML.
 */
public class HandyNoteSpannableStringBuilder extends SpannableStringBuilder {

	public HandyNoteSpannableStringBuilder() {
		super();
	}

	public HandyNoteSpannableStringBuilder(CharSequence text) {
		super(text);
	}
}
