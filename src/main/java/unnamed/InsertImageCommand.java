package unnamed;

import android.text.Spannable;

import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * Puts one placeholder character that carries an image span at start, in place of [start, end):
 * the batch it runs in has already taken that range out (WordProccessView.saveStateTo). Undo takes
 * the character out again.
 */
public final class InsertImageCommand extends BaseControlAction {

	private final WordProccessView textView;
	private final ImageSpanHolder span;
	private final int start;

	public InsertImageCommand(WordProccessView tv, ImageSpanHolder span, int start, int end) {
		super(null);
		this.textView = tv;
		this.span = span;
		this.start = Math.min(start, end);
	}

	@Override
	public void execute() {
		if (textView == null || span == null || start < 0 || start > textView.getEditable().length()) {
			return;
		}
		textView.setBlockInput(true);
		textView.getEditable().insert(start, "\uFFFC");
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
		textView.getEditable().delete(at, at + 1);
		textView.setBlockInput(false);
	}
}
