package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets named properties of a model ("left" and "top" to move it, or others such as a background
 * resource), with undo. The views get the values just set, in a move event (1) when they hold
 * "left" or "top", else in a property event (65537).
 */
public final class ApplyBgCommand extends ObjectCommand {
	private final Map<String, ?> values;
	private final Map<String, Object> oldValues = new HashMap<String, Object>();

	public ApplyBgCommand(CheckBoxHolder target, BSControl control, Map<String, ?> values) {
		super(target, control);
		this.values = values;
	}

	/**
	 * Runs the command, recording it in CommandManager when record is true.
	 */
	public void execute(boolean record) {
		if (record) {
			CommandManager.getInstance().execute(this);
		} else {
			execute();
		}
	}

	@Override
	public void redo() {
		oldValues.clear();
		for (String name : values.keySet()) {
			oldValues.put(name, control.getProperty(name));
		}
		apply(values);
	}

	@Override
	public void undo() {
		apply(oldValues);
	}

	private void apply(Map<String, ?> properties) {
		for (Map.Entry<String, ?> entry : properties.entrySet()) {
			control.setProperty(entry.getKey(), entry.getValue());
		}
		ControlEvents.ControlEvent event = new ControlEvents.ControlEvent();
		event.type = properties.containsKey("left") || properties.containsKey("top") ? 1 : 65537;
		event.values = new HashMap<String, Object>(properties);
		control.notifyListeners(event);
	}
}
