/*
 * Pastes a char sequence over a range of a word-processing view's text and saves the replaced
 * part. Execute records newEnd, the end of the pasted text, which undo needs to find the range to
 * swap back. Redo replaces the original start..end range with the same content again. Object spans
 * in the replaced text are deleted on paste and recreated on undo, and input is blocked around
 * every edit.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;

import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

public final class PastTextCommand extends BaseControlAction {
	
	protected WordProccessView textView;
	protected int start;
	protected int end;
	private Spanned oldText;
	private CharSequence newText;
	protected int newEnd;
	
	public PastTextCommand(WordProccessView tv, CharSequence content, int mn, int mx) {
		super(null);
		this.newText = content;
		this.textView = tv;
		this.start = mn;
		this.end = mx;
	}
	
	@Override
	public void undo() {
		this.textView.setBlockInput(true);
		try {
			// If text was replaced, the pasted range start..newEnd is swapped back for it. If the
			// paste was a pure insert, that range is just deleted: start 5 with 3 characters
			// pasted gives newEnd 8, so 5..8 goes. Before execute, newEnd is 0, so neither branch
			// runs for any start of 0 or more.
			if (this.oldText != null && this.oldText.length() > 0 && this.newEnd > this.start && this.newEnd >= 0) {
				this.textView.getEditable().replace(this.start, this.newEnd, this.oldText);
				 ObjectSpanFactory.recreateObjectSpans(oldText);
			}
			else if (this.newEnd > this.start && this.newEnd >= 0) {
				this.textView.getEditable().delete(this.start, this.newEnd);
			}
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
		
		this.textView.setBlockInput(false);
	}
	
	@Override
	public void redo() {
		
		this.textView.setBlockInput(true);
		try {
			CharSequence text = this.newText;
			if (this.newText != null)
				this.textView.getEditable().replace(this.start, this.end, text);

			if (this.oldText != null) {
				ObjectSpanFactory.deleteObjectSpans(oldText); 
			}
		}catch(Exception exp) {
			exp.printStackTrace();
		}
		
		this.textView.setBlockInput(false);
	}
	
	@Override
	public void execute() {
		Log.i("PastTextCommand", "进入PastTextCommand");
		if (this.textView == null || this.newText == null)
			return;
		
		CharSequence text = this.newText;
		
		this.textView.setBlockInput(true);
		// The replaced text is saved only on the first execute and only for a non-empty range.
		if (this.oldText == null && this.end > this.start) 
			this.oldText = (Spanned) this.textView.getEditable().subSequence(this.start, this.end);
		this.textView.getEditable().replace(this.start, this.end, text);
		
		// pasted text takes the alignment of the character before it
		{
			// _start is the character just before the paste. At position 0 there is none, so no
			// alignment span is added.
			int _start = this.start-1;
			Layout.Alignment _alignment = Layout.Alignment.ALIGN_NORMAL;	
			if (_start>= 0 && this.textView.getEditable()!=null && this.textView.getEditable().subSequence(_start, this.start)!=null) {		
				BSAlignmentSpan.Standard[] spans = this.textView.getEditable().getSpans(_start, this.start, BSAlignmentSpan.Standard.class);
				if (spans != null && spans.length > 0) {
					// With several alignment spans on that character, the first one returned is
					// used. With none, ALIGN_NORMAL is used.
					_alignment = spans[0].getAlignment();
				}
				BSAlignmentSpan.Standard span = new BSAlignmentSpan.Standard(_alignment);			
				// Covers exactly the pasted characters. EXCLUSIVE_INCLUSIVE lets text typed at its
				// end join the same alignment.
				this.textView.getEditable().setSpan(span, this.start, this.start + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);		
			
			}
			
		}
		
		// The caret goes right after the pasted text: start 5 plus length 3 puts it at 8.
		this.newEnd = this.start + text.length();
		Selection.setSelection(this.textView.getEditable(), this.newEnd);
		
		if (this.oldText != null) {
			ObjectSpanFactory.deleteObjectSpans(oldText);
		}
		
		this.textView.setBlockInput(false);
	}
}
