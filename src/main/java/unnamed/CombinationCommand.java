package unnamed;

import com.dorlanex.handyNote.combination.CombinationModel;
import com.dorlanex.handyNote.combination.CombinationView;

import java.util.ArrayList;

/**
 * Ungroups a group: its objects go back to the group's container where they are shown, and the
 * group is removed. Undo groups them again in the same view.
 */
public final class CombinationCommand extends BaseControlAction {
	private final CombinationView view;
	private PageContainer parent;
	private ArrayList<CheckBoxHolder> children;

	public CombinationCommand(CombinationModel model, CombinationView view) {
		super(model);
		this.view = view;
	}

	@Override
	public void redo() {
		parent = view.getParentContainer();
		children = new ArrayList<CheckBoxHolder>(view.getObjectCollection().allObjects);
		view.ungroup();
		ElementOps.deleteElement(control, view);
	}

	@Override
	public void undo() {
		if (parent != null) {
			ElementOps.insertElement(parent, control, view);
			view.arrangeObjects(children);
		}
	}
}
