package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * Gives a model a new place and size, with undo; its views get a resize event (5).
 */
public final class ObjectResizeCommand extends ObjectCommand {
	private final int[] bounds;
	private int[] oldBounds;

	public ObjectResizeCommand(CheckBoxHolder target, BSControl control, int left, int top, int width, int height) {
		super(target, control);
		this.bounds = new int[] { left, top, width, height };
	}

	@Override
	public void redo() {
		oldBounds = new int[] { control.left, control.top, control.width, control.height };
		apply(bounds);
	}

	@Override
	public void undo() {
		if (oldBounds != null) {
			apply(oldBounds);
		}
	}

	private void apply(int[] b) {
		control.left = b[0];
		control.top = b[1];
		control.width = b[2];
		control.height = b[3];
		notifyChange(5, null);
	}
}
