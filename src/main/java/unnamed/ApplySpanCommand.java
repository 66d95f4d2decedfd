/*
 * Records where a span sits in a text view's editable text when the command is built. Execute
 * takes the span out, and undo sets the same span object back over the recorded range.
 */
package unnamed;

import android.text.Spannable;
import android.text.style.ParagraphStyle;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public final class ApplySpanCommand extends BaseControlAction {
	private HandyNoteTextView textView;
	private int start;
	private int end;
	private Object span;
	
	public ApplySpanCommand(HandyNoteTextView tv, Object span) {
		super(null);
		this.textView = tv;
		this.span = span;
		// getSpanStart and getSpanEnd return -1 for a span that is not attached to the text.
		// Either negative value makes both execute and undo do nothing.
		this.start = tv.getEditable().getSpanStart(span);
		this.end = tv.getEditable().getSpanEnd(span);
		this.start = Math.min(this.start, this.end);
		this.end = Math.max(this.start, this.end);
	}
	
	@Override
	public void undo() {
		if (this.textView != null && this.start >= 0 && this.end >= 0) {
			if (this.span != null) {
				int _start = this.start;
				int _end = this.end;
				
				if (this.span instanceof ParagraphStyle) {
					// Paragraph-style spans are widened, from the start of the paragraph holding
					// start to the end of the paragraph holding end.
					_start = ParagraphUtils.findParagraphStart(this.textView.getEditable(), this.start);
					_end = ParagraphUtils.findParagraphEnd(this.textView.getEditable(), this.end);
				}
				
				this.textView.getEditable().setSpan(this.span, _start, _end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.textView.setBlockInput(false);
		}
	}
	
	@Override
	public void execute() {
		if (this.textView != null && this.start >= 0 && this.end >= 0) {
			this.textView.setBlockInput(true);
			if (this.span != null) this.textView.getEditable()
			.removeSpan(this.span);
			this.textView.setBlockInput(false);
		}
	}
}
