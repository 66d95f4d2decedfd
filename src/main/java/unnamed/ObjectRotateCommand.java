package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * Gives a model a new angle and the place that keeps its centre, with undo; its views get a
 * re-place event (6).
 */
public final class ObjectRotateCommand extends ObjectCommand {
	private final float angle;
	private final int left;
	private final int top;
	private float oldAngle;
	private int oldLeft;
	private int oldTop;

	public ObjectRotateCommand(CheckBoxHolder target, BSControl control, float angle, int left, int top) {
		super(target, control);
		this.angle = angle;
		this.left = left;
		this.top = top;
	}

	@Override
	public void redo() {
		oldAngle = control.angle;
		oldLeft = control.left;
		oldTop = control.top;
		apply(angle, left, top);
	}

	@Override
	public void undo() {
		apply(oldAngle, oldLeft, oldTop);
	}

	private void apply(float a, int l, int t) {
		control.angle = a;
		control.left = l;
		control.top = t;
		notifyChange(6, null);
	}
}
