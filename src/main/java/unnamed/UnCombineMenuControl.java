/*
 * Builds the context menu for a grouped object. It lists copy, delete, layer and ungroup items,
 * and registers a handler only for ungroup. getMenuItems appends extra ids based on the first
 * selected object's control. UnCombineAction queues one CombinationCommand per selected group and
 * runs them as a single batch.
 */
package unnamed;

import com.dorlanex.handyNote.combination.CombinationModel;
import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;

import java.util.List;

/**
 * 组合和非组合对象：解组菜单项
 */
public final class UnCombineMenuControl extends BaseMenu {
	public UnCombineMenuControl() {
		this.itemIds = new String[] { 
				"simple_menu_obj_copy", 
				"simple_menu_obj_delete", 
				"simple_menu_obj_layer", 
				"simple_menu_uncombination" };
	}

	@Override
	public final void registerActions() {
		MenuRegistry.registerAction("simple_menu_uncombination",
				new UnCombineAction());
	}

	@Override
	public final String[] getMenuItems() {
		String[] items = this.itemIds;

		CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
		if (checkBoxHolder != null) {
			ContactInfo ci = checkBoxHolder.getControl();

			// Slots are fixed: 0 for audio play, 1 for open, and 2 for lock or unlock. Null slots
			// are dropped when appending, so the appended ids keep this order.
			String[] items4ci = new String[3];

			if (ci != null) {
				if (ci.isHasRecordInfo()) {
					items4ci[0] = "simple_menu_obj_audio_play";
				}

			}

			if (checkBoxHolder.getControl() != null) {
				if (checkBoxHolder.getControl().isHasUriInfo()) {
					items4ci[1] = "simple_menu_obj_open";
				}

			}

			// Slot 2 is always filled, and a null control gets the lock item. With a selection the
			// list therefore always grows, to five to seven ids.
			if ((ci != null) && (ci.isLock())) {
				items4ci[2] = "simple_menu_obj_unlock";
			} else {
				items4ci[2] = "simple_menu_obj_lock";
			}

			int len1 = this.itemIds.length;
			int len2 = len1;

			for (int i = 0; i < items4ci.length; i++) {
				if (items4ci[i] != null) {
					len2++;
				}
			}

			// Example: if the control has a recording, has no URI and is locked, the result is the
			// four base ids, then audio play and unlock, six in all.
			if (len2 > len1) {
				String[] newItems = new String[len2];
				for (int i = 0; i < this.itemIds.length; i++) {
					newItems[i] = this.itemIds[i];
				}

				int count = 0;
				for (int i = 0; i < items4ci.length; i++) {
					if (items4ci[i] != null) {
						newItems[(len1 + (count++))] = items4ci[i];
					}
				}
				items = newItems;
			}
		}

		return items;
	}

	static final class UnCombineAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			CommandBatch batch = new CommandBatch();
			List<CheckBoxHolder> selected = SelectionManager.getSelection()
					.getSelectedList();
			if ((selected != null) && (selected.size() > 0)) {
				for (CheckBoxHolder thisobj : selected) {
					// Widget views are excluded even though they are CombinationView instances.
					if ((thisobj instanceof CombinationView)
							&& (!(thisobj instanceof CombinationWidgetView))) {
						CombinationView view = (CombinationView) thisobj;

						CombinationModel model = (CombinationModel) view
								.getControl();

						CombinationCommand clc = new CombinationCommand(model,
								view);
						batch.add(clc);
					}
				}
			}
			CommandManager.getInstance().execute(batch);
		}
	}
}
