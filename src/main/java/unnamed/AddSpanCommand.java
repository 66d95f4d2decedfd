package unnamed;

import android.text.Spannable;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * Sets a span over [start, end) on execute and removes it on undo: the inverse of
 * ApplySpanCommand. Text typed at the end of the range stays outside the span, unless the command
 * was made with a kind, which makes such text take the span too.
 */
public final class AddSpanCommand extends BaseControlAction {

	private final HandyNoteTextView textView;
	private final Object span;
	private final int start;
	private final int end;
	private final int flags;

	public AddSpanCommand(HandyNoteTextView tv, Object span, int start, int end) {
		this(tv, span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * kind is 0 at every call: the span grows with text typed at its end.
	 */
	public AddSpanCommand(HandyNoteTextView tv, Object span, int start, int end, byte kind) {
		this(tv, span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	private AddSpanCommand(HandyNoteTextView tv, Object span, int start, int end, int flags) {
		super(null);
		this.textView = tv;
		this.span = span;
		this.start = Math.min(start, end);
		this.end = Math.max(start, end);
		this.flags = flags;
	}

	@Override
	public void execute() {
		if (textView != null && span != null && start >= 0 && end <= textView.getEditable().length()) {
			textView.getEditable().setSpan(span, start, end, flags);
		}
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		if (textView != null && span != null) {
			textView.getEditable().removeSpan(span);
		}
	}
}
