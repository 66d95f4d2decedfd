package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.widget.AbstractContainer;

/**
 * A group of objects moved as one; like a CombinationView, a touch on it is not reported to the
 * gesture handler (MoveHandler).
 */
public class GroupView extends AbstractContainer {

	public GroupView(Context context) {
		super(context);
	}
}
