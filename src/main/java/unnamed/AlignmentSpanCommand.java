package unnamed;

import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * Removes an attached alignment span on execute and sets it back on undo, over the range and with
 * the flags it had at construction.
 */
public final class AlignmentSpanCommand extends BaseControlAction {

	private final HandyNoteTextView textView;
	private final BSAlignmentSpan.Standard span;
	private final int start;
	private final int end;
	private final int flags;

	public AlignmentSpanCommand(HandyNoteTextView tv, BSAlignmentSpan.Standard span) {
		super(null);
		this.textView = tv;
		this.span = span;
		// A span that is not attached gives -1, and undo then leaves the text alone.
		this.start = tv.getEditable().getSpanStart(span);
		this.end = tv.getEditable().getSpanEnd(span);
		this.flags = tv.getEditable().getSpanFlags(span);
	}

	@Override
	public void execute() {
		if (textView != null && span != null) {
			textView.getEditable().removeSpan(span);
		}
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		if (textView != null && span != null && start >= 0 && start < end
				&& end <= textView.getEditable().length()) {
			textView.getEditable().setSpan(span, start, end, flags);
		}
	}
}
