package unnamed;

import com.dorlanex.handyNote.combination.CombinationModel;
import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.widget.util.ViewObjectFactory;

import java.util.ArrayList;

/**
 * Groups objects of the page: a new group view takes them in and gets their common bounds.
 * Undo ungroups them and removes the group.
 */
public final class CombineCommand extends BaseControlAction {
	private final PageView page;
	private final ArrayList<CheckBoxHolder> objects;
	private CombinationView view;

	public CombineCommand(PageView page, CombinationModel model, ArrayList<CheckBoxHolder> objects) {
		super(model);
		this.page = page;
		this.objects = objects;
	}

	/**
	 * The first run makes the group view; later runs put the same view back.
	 */
	@Override
	public void redo() {
		if (view == null) {
			view = (CombinationView) ViewObjectFactory.createView(page, control);
		} else {
			ElementOps.insertElement(page, control, view);
		}
		view.arrangeObjects(objects);
	}

	@Override
	public void undo() {
		if (view != null) {
			view.ungroup();
			ElementOps.deleteElement(control, view);
		}
	}
}
