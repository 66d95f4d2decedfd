package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * A change to one object's model, shown by its view (target). Subclasses write undo and redo;
 * the first run is redo.
 */
public abstract class ObjectCommand extends BaseControlAction {
	protected CheckBoxHolder target;
	/**
	 * 1 once the command was undone.
	 */
	protected int status;

	public ObjectCommand(CheckBoxHolder target, BSControl control) {
		super(control);
		this.target = target;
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
