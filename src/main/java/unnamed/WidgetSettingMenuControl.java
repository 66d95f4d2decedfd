/*
 * Builds the context menu for a combination widget. It uses the same base items and per-selection
 * additions as the ungroup menu, with a settings entry in place of ungroup. Its handler reads the
 * first selected control's "widget_set_key" property. When that value is a non-empty string, it
 * goes to the page editor host's setControlPanel.
 */
package unnamed;

import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;

/**
 * 控件：设置菜单项
 */

public final class WidgetSettingMenuControl extends BaseMenu {

	public WidgetSettingMenuControl() {
		this.itemIds = new String[] { 
				"simple_menu_obj_copy", 
				"simple_menu_obj_delete",
				"simple_menu_obj_layer", 
				"simple_menu_combinationwidget_setting" };
	}

	@Override
	public final void registerActions() {
		MenuRegistry.registerAction(
				"simple_menu_combinationwidget_setting",
				new WidgetSettingAction());
	}

	@Override
	public final String[] getMenuItems() {
		String[] items = this.itemIds;

		CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
		if (checkBoxHolder != null) {
			ContactInfo ci = checkBoxHolder.getControl();

			// Slots are fixed: 0 for audio play, 1 for open, and 2 for lock or unlock; unset slots
			// are skipped below.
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

			if ((ci != null) && (ci.isLock())) {
				items4ci[2] = "simple_menu_obj_unlock";
			} else {
				items4ci[2] = "simple_menu_obj_lock";
			}

			int length = this.itemIds.length;
			int totalLength = length;

			for (int i = 0; i < items4ci.length; i++) {
				if (items4ci[i] != null) {
					totalLength++;
				}
			}

			// Slot 2 is always set, so this branch runs whenever something is selected, giving
			// five to seven ids.
			if (totalLength > length) {
				String[] newItems = new String[totalLength];
				for (int i = 0; i < this.itemIds.length; i++) {
					newItems[i] = this.itemIds[i];
				}

				int count = 0;
				for (int i = 0; i < items4ci.length; i++) {
					if (items4ci[i] != null) {
						newItems[(length + (count++))] = items4ci[i];
					}
				}
				items = newItems;
			}
		}

		return items;
	}

	public static final class WidgetSettingAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			PageEditorHost activity = AppContext.getPageEditorHost();
			if (activity == null) {
				return;
			}
			CheckBoxHolder cbh = SelectionManager.getFirstSelected();
			if (cbh == null || cbh.getControl() == null
					|| !(cbh.getControl() instanceof CombinationWidgetModel)) {
				return;
			}
			// A value that is not a string, or is empty, leaves the control panel unchanged.
			Object v = cbh.getControl().getProperty("widget_set_key");
			if (v != null && v instanceof String) {
				String transmitKey = (String) v;
				if (!StringUtil.isEmpty(transmitKey)) {
					activity.setControlPanel(transmitKey);
				}
			}
		}
	}
}
