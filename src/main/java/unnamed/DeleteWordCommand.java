/*
 * Deletes a range of a word-processing view's text and keeps a spanned copy of it. Undo inserts
 * the copy back at start and recreates the object spans it carried. Redo deletes the same range
 * again. Each step blocks input around the edit, then refreshes the toolbar from the spans at the
 * current selection.
 */
package unnamed;

import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;

import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.List;

public final class DeleteWordCommand extends BaseControlAction {
	
	protected WordProccessView textView;
	private Spanned deletedText;
	protected int start;
	protected int end;
	
	public DeleteWordCommand(WordProccessView tv, int start, int end) {
		super(null);
		this.textView = tv;
		this.start = start;
		this.end = end;
	}
	
	@Override
	public void undo() {
		{
			this.textView.setBlockInput(true);
			try {
				if (this.deletedText != null && this.deletedText.length() > 0) {
					this.textView.getEditable().insert(this.start, this.deletedText);
					ObjectSpanFactory.recreateObjectSpans(deletedText);
				}
			}catch(Exception exp) {
				exp.printStackTrace();
			}
			this.textView.setBlockInput(false);
			refreshToolbar();
		}
		
	}
	
	@Override
	public void redo() {
		{
			this.textView.setBlockInput(true);
			try {
				if (this.textView != null)
					this.textView.getEditable().delete(this.start, this.end);
				
				if (this.deletedText != null) {
					// Object spans held in the deleted copy are deleted too, as they are in
					// execute.
					ObjectSpanFactory.deleteObjectSpans(deletedText);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.textView.setBlockInput(false);
			refreshToolbar();
		}
		
	}
	
	@Override
	public void execute() {
		if (this.textView != null) {
			this.textView.setBlockInput(true);
			if (this.deletedText == null && this.end > this.start) 
				this.deletedText = (Spanned) this.textView.getEditable().subSequence(this.start, this.end);
			this.textView.getEditable().delete(this.start, this.end);
			// Puts the caret where the deleted range began.
			Selection.setSelection(this.textView.getEditable(), this.start);
			
			if (this.deletedText != null) {
				ObjectSpanFactory.deleteObjectSpans(deletedText);
			}
			
			this.textView.setBlockInput(false);
		}
		refreshToolbar();
	}
	
	private static void refreshToolbar() {
		// Reads the current view from ViewAction, which need not be this command's textView.
		WordProccessView view = ViewAction.getView();
		if(view!=null)
		{
			Log.i("DeleteWordCommand", "view!=null");
			int currPos = view.getSelectionMin();
			int selPos = view.getSelectionMax();
			// A selection starting at 0 resets the text buttons to their defaults. Otherwise the
			// toolbar shows the spans between the selection's min and max.
			if(currPos==0){
				//设置文本按钮默认
				AppContext.getPageEditorHost().setTextButtons();
			}else{
				List<ParcelableSpan> spanlist = view.getSpansInRange(currPos,selPos);
				AppContext.getPageEditorHost().applySpans(spanlist);
			}
			
		}
	}
	
}
