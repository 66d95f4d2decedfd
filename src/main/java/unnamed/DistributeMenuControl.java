/*
 * Reuses the alignment actions but lists only the two distribute items plus the align and object
 * submenu entries.
 */
package unnamed;

/**
 * 分布
 */
public final class DistributeMenuControl extends AlignMenuControl {
	public DistributeMenuControl() {
		this.itemIds = new String[] { 
				"simple_menu_align_vertical",
				"simple_menu_align_horizontal",
				"simple_menu_align_align",
				"simple_menu_align_object" };
	}

	@Override
	public final String[] getMenuItems() {
		return this.itemIds;
	}
}
