package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The child models of one Container, in z-order (index 0 at the back), which is also the order
 * they are saved in. The views of the same children are in the container view's ObjectManager.
 */
public class PageObjectManager {
	private final List<ContactInfo> objects = new ArrayList<ContactInfo>();

	public List<ContactInfo> getObjects() {
		return objects;
	}

	/**
	 * The child control with the id, or null.
	 */
	public BSControl findControl(String id) {
		for (ContactInfo control : objects) {
			if (control.id != null && control.id.equals(id)) {
				return (BSControl) control;
			}
		}
		return null;
	}

	/**
	 * Puts the control last (in front), unless it is already held.
	 */
	public void addControl(ContactInfo control) {
		if (!objects.contains(control)) {
			objects.add(control);
		}
	}

	/**
	 * Adds the control as addControl does and binds the view to it: the view shows the control
	 * and listens to its changes.
	 */
	public void addControl(BSControl control, CheckBoxHolder view) {
		addControl(control);
		view.setControl(control);
		control.addListener(view);
	}

	public void insertControl(int index, ContactInfo control) {
		objects.add(index, control);
	}

	public void removeControl(ContactInfo control) {
		objects.remove(control);
	}

	/**
	 * Moves a held control to the index; one not held is left out.
	 */
	public void moveObjectTo(ContactInfo control, int index) {
		if (objects.remove(control)) {
			objects.add(Math.min(index, objects.size()), control);
		}
	}
}
