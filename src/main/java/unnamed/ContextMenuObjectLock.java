/*
 * Builds the context menu for a group of selected objects: fixed copy, cut, delete, combine and
 * align entries, then one lock or unlock entry. getMenuItems looks at every selected holder and
 * offers lock as soon as one control is unlocked. It returns null when there is no selection.
 */
package unnamed;

import java.util.List;

public final class ContextMenuObjectLock extends AlignMenuControl {
	
	public ContextMenuObjectLock() {
		itemIds = new String[] { "simple_menu_obj_copy",
				"simple_menu_obj_cut",
				"simple_menu_obj_delete",
				"simple_menu_combination", "simple_menu_align_align", "simple_menu_align_distribution" };
	}

	// 获取菜单项
	@Override
	public final String[] getMenuItems() {
		// Stays false when the list is null or empty, or when every holder has a null control, so
		// such selections are offered unlock.
		boolean hasUnLocked = false;
		if (SelectionManager.getSelection() == null)
			return null; // selection为空时返回null

		{ // 遍历所有选择的对象，判断是否存在未锁对象。所有对象加锁时为false，否则为true
			List<CheckBoxHolder> cbhs = SelectionManager.getSelection()
					.getSelectedList();
			if (cbhs != null && cbhs.size() > 0) {
				for (CheckBoxHolder cbh : cbhs) {
					if (cbh.getControl() != null) {
						if (!cbh.getControl().isLock()) {
							hasUnLocked = true;
							break;
						}
					}
				}
			}
		}
		// Exactly one extra slot is always filled, so the result is itemIds plus one entry, e.g.
		// 4 + 1 = 5.
		String[] otherItems = new String[1];
		// 如果含有未加锁对象则显示加锁菜单，否则显示解锁菜单
		if (hasUnLocked) {
			otherItems[0] = "simple_menu_obj_lock";
		} else {
			otherItems[0] = "simple_menu_obj_unlock";
		}

		int length = itemIds.length;
		int totalLength = length;
		for (int i = 0; i < otherItems.length; i++) {
			if (otherItems[i] != null) {
				totalLength = totalLength + 1;
			}
		}
		if (totalLength > length) { // 有新增项
			// With the six base ids this array holds seven, and the lock or unlock id sits at
			// index 6.
			String[] newItems = new String[totalLength];
			for (int i = 0; i < itemIds.length; i++) {
				newItems[i] = itemIds[i];
			}
			int offset = 0;
			for (int i = 0; i < otherItems.length; i++) {
				if (otherItems[i] != null) {
					newItems[i + length + offset] = otherItems[i];
				} else {
					offset--;
				}
			}
			return newItems;
		}
		return itemIds;
	}
}
