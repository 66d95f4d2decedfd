/*
 * Runs a batch of commands with the text view's input blocked across the whole batch in execute,
 * undo and redo. With a null text view, none of the three runs the batch at all.
 */
package unnamed;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public final class ViewLockingCommand extends CommandBatch {
	
	private HandyNoteTextView textView;
	
	public ViewLockingCommand(HandyNoteTextView tv) {
		this.textView = tv;
	}
	
	@Override
	public void undo() {
		if (this.textView != null) {
			this.textView.setBlockInput(true);
			super.undo();
			this.textView.setBlockInput(false);
		}
	}
	
	@Override
	public void redo() {
		if (this.textView != null) {
			this.textView.setBlockInput(true);
			super.redo();
			this.textView.setBlockInput(false);
		}
	}
	
	@Override
	public void execute() {
		if (this.textView != null) {
			this.textView.setBlockInput(true);
			super.execute();
			this.textView.setBlockInput(false);
		}
	}
}
