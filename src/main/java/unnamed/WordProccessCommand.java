/*
 * Wraps an edit index of a text view, and the text view itself applies, undoes and redoes that
 * edit. Undo and redo first reset the view's currentCommandIndex to -1 and then hand the index to
 * the view.
 */
package unnamed;

import android.util.Log;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public final class WordProccessCommand extends BaseControlAction {

	private HandyNoteTextView textView;
	private int index;
	
	public WordProccessCommand(HandyNoteTextView tv, int index) {
		super(null);
		this.textView = tv;
		this.index = index;
	}
	
	@Override
	public void undo() {
		Log.i("WordProccessCommand", "undo:currIndex="+this.index);
		if (this.textView != null) {
			this.textView.currentCommandIndex = -1;
			this.textView.undoEdit(this.index);
		}
	}
	
	@Override
	public void redo() {
		Log.i("WordProccessCommand", "redo:currIndex="+this.index);
		if (this.textView != null) {
			this.textView.currentCommandIndex = -1;
			this.textView.redoEdit(this.index);
		}
	}
	
	@Override
	public void execute() {
		Log.i("WordProccessCommand", "execute:currIndex="+this.index);
		// Execute leaves currentCommandIndex unchanged and hands the index straight to
		// applyEditSpans.
		this.textView.applyEditSpans(this.index);
	}
}
