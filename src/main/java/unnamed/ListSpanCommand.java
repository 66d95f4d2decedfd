/*
 * Removes a list span from a text view on execute and sets it back on undo over its recorded
 * range. For paragraph styles that range is widened to whole paragraphs. The constructor also
 * snapshots the span's children, each child's start and end, and the span's parent.
 */
package unnamed;

import android.text.Spannable;
import android.text.style.ParagraphStyle;

import com.dorlanex.handyNote.wordproccess.style.ListSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import java.util.List;

public final class ListSpanCommand extends BaseControlAction {
	
	private HandyNoteTextView textView;
	private ListSpan listSpan;
	private ListSpan parentSpan;
	private List<ListSpan> childSpans;
	private int spanCount = 0;
	private int start;
	private int end;
	int[] childStarts; //子span的起始点
	int[] childEnds;   //子span的终点
	
	public ListSpanCommand(HandyNoteTextView tv, ListSpan span) {
		super(null);
		this.textView = tv;
		this.listSpan = span;
		this.start = tv.getEditable().getSpanStart(span);
		this.end = tv.getEditable().getSpanEnd(span);
		this.start = Math.min(this.start, this.end);
		this.end = Math.max(this.start, this.end);
		this.childSpans = span.getChildren();
		// A null child list leaves spanCount at 0 and both position arrays null.
		if (this.childSpans != null)
			this.spanCount = this.childSpans.size();
		if (this.spanCount > 0) {
			this.childStarts = new int[this.spanCount];
			this.childEnds = new int[this.spanCount];
			for (int i = 0; i < this.spanCount; i++) {
				ListSpan s = this.childSpans.get(i);
				// childStarts[i] and childEnds[i] belong to childSpans.get(i). A child that is not
				// attached to the text gets -1.
				this.childStarts[i] = tv.getEditable().getSpanStart(s);
				this.childEnds[i] = tv.getEditable().getSpanEnd(s);
			}
		}
		this.parentSpan = span.getParent();
	}
	
	@Override
	public void undo() {
		// Besides needing non-negative bounds, undo does nothing while the text is empty.
		if (this.textView != null && this.start >= 0 && this.end >= 0 && !StringUtil.isEmpty(this.textView.getEditable().toString())) {
			int _start = this.start;
			int _end = this.end;
			
			if (this.listSpan != null) {
				if (_start < 0) _start = this.textView.getSelectionMin();
				// If the text has shrunk below the recorded end, the selection's end is used
				// instead. For a paragraph style, both bounds are then recomputed from the
				// recorded start and end.
				if (_end > this.textView.getEditable().length()) _end = this.textView.getSelectionMax();
				
				if (this.listSpan instanceof ParagraphStyle) {
					_start = ParagraphUtils.findParagraphStart(this.textView.getEditable(), this.start);
					_end = ParagraphUtils.findParagraphEnd(this.textView.getEditable(), this.end);
				}
				
				this.textView.getEditable().setSpan(this.listSpan, _start, _end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			this.textView.setBlockInput(false);
		}
	}
	
	@Override
	public void execute() {
		if (this.textView != null && this.start >= 0 && this.end >= 0) {
			this.textView.setBlockInput(true);

			if (this.listSpan != null) {
				this.textView.getEditable().removeSpan(this.listSpan);
			}
			this.textView.setBlockInput(false);
		}
	}
}
