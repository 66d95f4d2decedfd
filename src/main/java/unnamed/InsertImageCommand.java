package unnamed;

import android.text.Spannable;
import android.text.Spanned;

import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * Replaces [start, end) with one placeholder character that carries an image span. Undo puts the
 * replaced text back, with its spans.
 */
public final class InsertImageCommand extends BaseControlAction {

	private final WordProccessView textView;
	private final ImageSpanHolder span;
	private final int start;
	private final int end;
	private Spanned oldText;

	public InsertImageCommand(WordProccessView tv, ImageSpanHolder span, int start, int end) {
		super(null);
		this.textView = tv;
		this.span = span;
		this.start = Math.min(start, end);
		this.end = Math.max(start, end);
	}

	@Override
	public void execute() {
		if (textView == null || span == null || start < 0 || end > textView.getEditable().length()) {
			return;
		}
		textView.setBlockInput(true);
		if (oldText == null) {
			oldText = (Spanned) textView.getEditable().subSequence(start, end);
		}
		textView.getEditable().replace(start, end, "\uFFFC");
		textView.getEditable().setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setBlockInput(false);
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		if (textView == null || span == null) {
			return;
		}
		int at = textView.getEditable().getSpanStart(span);
		if (at < 0) {
			return;
		}
		textView.setBlockInput(true);
		textView.getEditable().removeSpan(span);
		textView.getEditable().replace(at, at + 1, oldText != null ? oldText : "");
		textView.setBlockInput(false);
	}
}
