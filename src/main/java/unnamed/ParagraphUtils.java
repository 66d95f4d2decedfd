package unnamed;

import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * Paragraph controller of a text view: finds paragraph bounds, applies size, colour and
 * alignment to the selection, and commits and refreshes the block spans in the text. It is
 * active once attached to its view.
 */
public final class ParagraphUtils {

	private final HandyNoteTextView view;

	private boolean active;

	public ParagraphUtils(HandyNoteTextView view) {
		this.view = view;
	}

	/**
	 * The start of the paragraph holding pos: just after the previous '\n', or 0.
	 */
	public static int findParagraphStart(Editable text, int pos) {
		int i = Math.max(0, Math.min(pos, text.length()));
		while (i > 0 && text.charAt(i - 1) != '\n') {
			i--;
		}
		return i;
	}

	/**
	 * The end of the paragraph that a range ending at pos reaches: just after its '\n', or the
	 * text length. A pos just after a '\n' is already a paragraph end.
	 */
	public static int findParagraphEnd(Editable text, int pos) {
		int len = text.length();
		int i = Math.max(0, Math.min(pos, len));
		if (i > 0 && text.charAt(i - 1) == '\n') {
			return i;
		}
		while (i < len && text.charAt(i) != '\n') {
			i++;
		}
		return i < len ? i + 1 : len;
	}

	/**
	 * Starts detached.
	 */
	public void initialize() {
		active = false;
	}

	public void attach() {
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * A touch on the view has ended: pending block edits are committed.
	 */
	public void finishTouch() {
		commit();
	}

	/**
	 * Commits every editable block span in the text.
	 */
	public void commit() {
		Editable text = view.getEditable();
		for (BlockStyleSpan.EditableBlockSpan span : text.getSpans(0, text.length(), BlockStyleSpan.EditableBlockSpan.class)) {
			span.commit();
		}
	}

	/**
	 * Refreshes every block span in the text, then redraws the view.
	 */
	public void refresh() {
		Editable text = view.getEditable();
		for (BlockStyleSpan span : text.getSpans(0, text.length(), BlockStyleSpan.class)) {
			span.refresh();
		}
		view.invalidate();
	}

	/**
	 * Sets the text size, in dip, of the selection.
	 */
	public void applySize(int size) {
		applyToSelection(new AbsoluteSizeSpan(size, true));
	}

	public void applyColor(int color) {
		applyToSelection(new ForegroundColorSpan(color));
	}

	/**
	 * Aligns the paragraphs the selection touches, as one step of the command history: undo
	 * gives them back the alignment spans they had.
	 */
	public void applyAlignment(Layout.Alignment alignment) {
		Editable text = view.getEditable();
		int start = findParagraphStart(text, view.getSelectionMin());
		// A caret, or a selection ending at a paragraph start, still aligns the paragraph at start.
		int end = findParagraphEnd(text, Math.max(view.getSelectionMax(), start + 1));
		CommandBatch batch = new CommandBatch();
		for (BSAlignmentSpan.Standard old : text.getSpans(start, end, BSAlignmentSpan.Standard.class)) {
			batch.add(new AlignmentSpanCommand(view, old));
		}
		if (start < end) {
			batch.add(new AddSpanCommand(view, new BSAlignmentSpan.Standard(alignment), start, end));
		}
		if (!batch.isEmpty()) {
			CommandManager.getInstance().execute(batch);
		}
	}

	private void applyToSelection(Object span) {
		int start = view.getSelectionMin();
		int end = view.getSelectionMax();
		if (start >= 0 && start < end) {
			view.getEditable().setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
