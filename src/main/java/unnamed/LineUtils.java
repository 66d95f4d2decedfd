package unnamed;

import android.text.Editable;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.Spanned;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.List;

/**
 * Lines of a text view. A line here is a paragraph of the text, ended by '\n', not a row of the
 * view's layout: list items, check boxes, tab stops and alignment go by these lines, and they
 * are known before the view is laid out. Line 0 starts at offset 0.
 */
public final class LineUtils {

	private LineUtils() {
	}

	/**
	 * The line holding offset: the number of line breaks before it. An offset past the end counts
	 * every break; a negative one gives line 0.
	 */
	public static int getLineForOffset(HandyNoteTextView view, int offset) {
		CharSequence text = view.getEditable();
		int end = Math.min(offset, text.length());
		int line = 0;
		for (int i = 0; i < end; i++) {
			if (text.charAt(i) == '\n') {
				line++;
			}
		}
		return line;
	}

	/**
	 * The offset where the line starts, or -1 when the text has no such line.
	 */
	public static int getLineStart(HandyNoteTextView view, int line) {
		if (line < 0) {
			return -1;
		}
		CharSequence text = view.getEditable();
		int start = 0;
		for (int n = 0; n < line; n++) {
			int br = indexOfBreak(text, start);
			if (br < 0) {
				return -1;
			}
			start = br + 1;
		}
		return start;
	}

	/**
	 * The offset where the line ends, before its line break; -1 when the text has no such line.
	 */
	public static int getLineEnd(HandyNoteTextView view, int line) {
		int start = getLineStart(view, line);
		if (start < 0) {
			return -1;
		}
		CharSequence text = view.getEditable();
		int br = indexOfBreak(text, start);
		return br < 0 ? text.length() : br;
	}

	/**
	 * The offset where the line ends, after its line break when it has one; -1 when the text has
	 * no such line.
	 */
	public static int getLineEndWithBreak(HandyNoteTextView view, int line) {
		int end = getLineEnd(view, line);
		if (end < 0) {
			return -1;
		}
		return end < view.getEditable().length() ? end + 1 : end;
	}

	/**
	 * Sets the spans remembered in the view's span state over [start, end), so text typed where a
	 * style was toggled takes that style. Each remembered span is one object: setting it again
	 * moves it, so the styled range grows as typing goes on. Text typed at the range's end
	 * extends it (SPAN_EXCLUSIVE_INCLUSIVE).
	 */
	public static void applySpans(HandyNoteTextView view, int start, int end) {
		HandyNoteTextView.SpanState state = view.getSpanState();
		if (state == null) {
			return;
		}
		List<ParcelableSpan> spans = state.getSpansAt(state.position);
		Editable text = view.getEditable();
		int from = Math.max(0, Math.min(start, end));
		int to = Math.min(text.length(), Math.max(start, end));
		if (spans == null || from >= to) {
			return;
		}
		for (ParcelableSpan span : spans) {
			text.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * Rebuilds styled text from a stored word container's text and span string.
	 */
	public static Spanned decodeSpanned(String words, String spans, WordProccessView view) {
		throw new UnsupportedOperationException("the stored span format of a text box is not known yet");
	}

	/**
	 * Brings a pasted text box's model up to date with its text.
	 */
	public static void refresh(WordProccessContainer textModel) {
		throw new UnsupportedOperationException("refreshing a pasted text box's model is not written yet");
	}

	private static int indexOfBreak(CharSequence text, int from) {
		for (int i = from, n = text.length(); i < n; i++) {
			if (text.charAt(i) == '\n') {
				return i;
			}
		}
		return -1;
	}
}
