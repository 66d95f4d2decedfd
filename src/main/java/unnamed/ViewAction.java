package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * A menu action on a view, that may be taken back. Actions write execute, or redo and undo, in
 * which case execute runs redo; the others do nothing.
 */
public abstract class ViewAction extends InputDialogs {
	/**
	 * The view the action works on and its model; both may be null.
	 */
	protected CheckBoxHolder target;
	protected BSControl control;

	public ViewAction() {
	}

	public ViewAction(CheckBoxHolder target, BSControl control) {
		this.target = target;
		this.control = control;
	}

	/**
	 * The text view being edited: the one in the selected text box, or null.
	 */
	public static WordProccessView getView() {
		CheckBoxHolder selected = SelectionManager.getFirstSelected();
		if (selected instanceof WordProccessContainerView) {
			return ((WordProccessContainerView) selected).getWordProccessView();
		}
		return null;
	}

	@Override
	public void execute() {
		redo();
	}

	public void undo() {
	}

	public void redo() {
	}

	/**
	 * Tells the model's views of the change (see ControlEvents.ControlEvent).
	 */
	protected void notifyChange(int type, Object data) {
		ControlEvents.ControlEvent event = new ControlEvents.ControlEvent();
		event.type = type;
		event.data = data;
		control.notifyListeners(event);
	}
}
