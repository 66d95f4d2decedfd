package unnamed;

import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.ListSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * Puts a list item's index character, carrying its LiIndexSpan, in at a position; the inverse of
 * DeleteLiIndexSpanCommand. The item is already in its list when the command is made. Undo takes
 * the index character out and the item out of its list; redo puts both back.
 */
public final class AddLiIndexCommand extends BaseControlAction {

	private final HandyNoteTextView textView;
	private final LiIndexSpan liIndexSpan;
	private final int position;

	/** The item's place in its list when undone, kept for redo; -2 until then. */
	private int listIndex = -2;

	public AddLiIndexCommand(HandyNoteTextView tv, LiIndexSpan span, int pos) {
		super(null);
		this.textView = tv;
		this.liIndexSpan = span;
		this.position = pos;
	}

	@Override
	public void execute() {
		if (textView == null || liIndexSpan == null) {
			return;
		}
		LiSpan item = liIndexSpan.getLiSpan();
		ListSpan list = item.getParent();
		if (listIndex != -2 && list != null) {
			// addChildAt inserts after the given index, so the old place is listIndex - 1.
			list.addChildAt(item, listIndex - 1);
		}
		ListSpanHelper.insertListIndex(textView, liIndexSpan, position);
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		if (textView == null || liIndexSpan == null) {
			return;
		}
		LiSpan item = liIndexSpan.getLiSpan();
		ListSpan list = item.getParent();
		if (list != null) {
			listIndex = list.indexOfChild(item);
			list.removeChild(item);
		}
		ListSpanHelper.removeListIndex(textView, liIndexSpan);
	}
}
