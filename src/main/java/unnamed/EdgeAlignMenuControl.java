/*
 * Reuses AlignMenuControl's registered actions but lists only the four edge alignments, both
 * centre alignments and the object submenu entry.
 */
package unnamed;

/**
 * 边缘对齐
 */
public final class EdgeAlignMenuControl extends AlignMenuControl {
	public EdgeAlignMenuControl() {
		this.itemIds = new String[] { 
				"simple_menu_align_left", 
				"simple_menu_align_right", 
				"simple_menu_align_top",
				"simple_menu_align_bottom", "simple_menu_align_center_h", "simple_menu_align_center_v",
				"simple_menu_align_object" };
	}

	@Override
	public final String[] getMenuItems() {
		return this.itemIds;
	}
}
