/*
 * One shared factory instance is handed out to every caller, and each newEditable call builds a
 * new HandyNoteSpannableStringBuilder from the given source.
 */
package unnamed;

import android.text.Editable;

import com.dorlanex.handyNote.wordproccess.util.HandyNoteSpannableStringBuilder;

/**
 * Makes the text views' editable text a HandyNoteSpannableStringBuilder.
 */
public final class EditableFactory extends Editable.Factory {

	private static final EditableFactory INSTANCE = new EditableFactory();

	/**
	 * Returns the same instance on every call; the factory holds no per-call state.
	 */
	public static Editable.Factory getInstance() {
		return INSTANCE;
	}

	@Override
	public Editable newEditable(CharSequence source) {
		return new HandyNoteSpannableStringBuilder(source);
	}
}
