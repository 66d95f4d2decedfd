package com.dorlanex.handyNote.wordproccess.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit text under the rich-text views. Text changes are passed on to every watcher in
 * textWatchers, in list order; the text itself is the one Editable that getEditable returns.
 */
public class BSEditText extends EditText {

	/**
	 * Watchers told of every text change. Subclasses add theirs to this list.
	 */
	protected List<TextWatcher> textWatchers = new ArrayList<>();

	/**
	 * Restarts the cursor blink on typing, so the cursor shows solid while text changes.
	 */
	protected CursorController cursorBlink;

	/**
	 * Restarts the blink of the view's cursor.
	 */
	public final class CursorController {

		/**
		 * Shows the cursor at once and starts its blink period again. A hidden cursor stays
		 * hidden.
		 */
		public void restart() {
			if (isCursorVisible()) {
				setCursorVisible(false);
				setCursorVisible(true);
			}
		}
	}

	public BSEditText(Context context) {
		super(context);
		cursorBlink = new CursorController();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				for (TextWatcher w : new ArrayList<>(textWatchers)) {
					w.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				for (TextWatcher w : new ArrayList<>(textWatchers)) {
					w.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (TextWatcher w : new ArrayList<>(textWatchers)) {
					w.afterTextChanged(s);
				}
			}
		});
	}

	/**
	 * The editable text of the view, with its spans.
	 */
	public Editable getEditable() {
		return getText();
	}

	public int getTextLength() {
		return length();
	}

	/**
	 * The smaller end of the selection, whichever way it was made.
	 */
	public int getSelectionMin() {
		return Math.min(getSelectionStart(), getSelectionEnd());
	}

	/**
	 * The larger end of the selection.
	 */
	public int getSelectionMax() {
		return Math.max(getSelectionStart(), getSelectionEnd());
	}

	public CursorController getCursorController() {
		return cursorBlink;
	}
}
