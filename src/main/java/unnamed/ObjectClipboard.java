package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds copies of the objects last copied from a page.
 */
public final class ObjectClipboard {
	private static final List<BSControl> copied = new ArrayList<BSControl>();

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
}
