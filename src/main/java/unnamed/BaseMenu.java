package unnamed;

/**
 * A context menu: the ids of its items, and the actions it binds to them in MenuRegistry.
 * MenuAction shows the items of the menu registered for a code.
 */
public abstract class BaseMenu {
	/**
	 * The menu's item ids; menus with extras for the selection append them to these.
	 */
	protected String[] itemIds;

	/**
	 * The ids of the items to show now.
	 */
	public String[] getMenuItems() {
		return itemIds;
	}

	/**
	 * Binds every id this menu can show to its action in MenuRegistry.
	 */
	public abstract void registerActions();
}
