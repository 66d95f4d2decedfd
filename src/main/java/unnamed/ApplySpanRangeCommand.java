/*
 * Removes one span from a text view's editable text, with input blocked around the edit. Redo
 * simply runs execute again.
 */
package unnamed;

import android.text.Spannable;
import android.text.style.ParagraphStyle;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * Takes an attached span out of the text; undo sets it back over the range the caller gives,
 * which may differ from the span's own.
 */
public final class ApplySpanRangeCommand extends BaseControlAction {

	private HandyNoteTextView textView;
	private int anchor;
	private int start;
	private int end;
	private Object span;
	
	public ApplySpanRangeCommand(HandyNoteTextView tv, Object span, int mn, int mx) {
		super(null);
		this.textView = tv;
		this.span = span;
		// The bounds are put in order here, so callers may pass them either way round: mn=9, mx=4
		// gives start 4 and end 9.
		this.start = Math.min(mn, mx);
		this.end = Math.max(mn, mx);
		this.anchor = this.start;
	}
	
	@Override
	public void undo() {
		// A negative bound makes undo a no-op. These bounds come from the caller, not from
		// getSpanStart, so they can be valid even when the span was never attached.
		if (this.textView != null && this.start >= 0 && this.end >= 0) {
			this.textView.setBlockInput(true);

			if (this.span != null) {
				int _start = this.start;
				int _end = this.end;
				
				// For a paragraph style, the range is stretched to cover every whole paragraph it
				// touches.
				if (this.span instanceof ParagraphStyle) {
					_start = ParagraphUtils.findParagraphStart(this.textView.getEditable(), this.start);
					_end = ParagraphUtils.findParagraphEnd(this.textView.getEditable(), this.end);
				}
				
				this.textView.getEditable().setSpan(this.span, _start, _end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.textView.setBlockInput(false);
		}
	}
	
	@Override
	public void redo() {
		execute();
	}
	
	@Override
	public void execute() {
		if (this.textView != null && this.start >= 0 && this.end >= 0) {
			this.textView.setBlockInput(true);
			if (this.span != null) this.textView.getEditable().removeSpan(this.span);
			this.textView.setBlockInput(false);
		}
	}
}
