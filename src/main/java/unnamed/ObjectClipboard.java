package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds copies of the objects last copied from a page, and pastes them (PasteObjectAction).
 */
public final class ObjectClipboard {
	private static final List<BSControl> copied = new ArrayList<BSControl>();
	/** How far, in pixels, a pasted copy lies right of and below its original. */
	static final int PASTE_OFFSET = 20;

	/**
	 * Replaces the held objects with copies of the selected objects' models, taken now, so that
	 * later edits and a following cut or delete do not change them.
	 */
	public static void copySelected() {
		SelectionManager selection = SelectionManager.getSelection();
		if (selection == null || selection.getSelectedList() == null) {
			return;
		}
		copied.clear();
		for (CheckBoxHolder holder : selection.getSelectedList()) {
			if (holder.getControl() != null) {
				copied.add((BSControl) holder.getControl().clone());
			}
		}
	}

	/**
	 * Pastes new copies of the held objects onto the page, each PASTE_OFFSET right of and below
	 * the place it was copied from, as one step that undo takes back. Nothing held, nothing
	 * pasted.
	 */
	public static void paste(PageView page) {
		if (page == null || copied.isEmpty()) {
			return;
		}
		CommandBatch batch = new CommandBatch();
		for (BSControl control : copied) {
			batch.add(new PasteObjectAction(page, control, control.left + PASTE_OFFSET, control.top + PASTE_OFFSET));
		}
		CommandManager.getInstance().execute(batch);
	}
}
