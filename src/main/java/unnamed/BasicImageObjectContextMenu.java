/*
 * Cuts the image-object base menu down to copy and delete, while the inherited getMenuItems still
 * appends the selection-based extras.
 */
package unnamed;

/**
 * 图片对象的上下文菜单
 */
public final class BasicImageObjectContextMenu extends ImageObjectContextMenu {

	public BasicImageObjectContextMenu() {
		this.itemIds = new String[] { "simple_menu_obj_copy",
				"simple_menu_obj_delete" };
	}
}
