/*
 * Keeps a global map from menu item id to its handler. Menus call registerAction, and runAction
 * looks an id up and runs it, ignoring unknown ids. A later registration under the same id
 * replaces the earlier one. reset hides every menu, resets the current page, detaches the slider
 * chooser and clears editor state.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 菜单项列表项处理业务类
 */
public class MenuRegistry {
	protected static Object lock = new Object();

	private static final HashMap<String, InputDialogs> actions = new HashMap<String, InputDialogs>();

	public static final void registerAction(String menuId, InputDialogs action) {
		actions.put(menuId, action);
	}

	/**
	 * 获得菜单执行类
	 */
	public static InputDialogs findAction(String menuId) {
		return actions.get(menuId);
	}

	/**
	 * 根据不同的菜单项id执行方法
	 */
	public static void runAction(String menuId) {
		InputDialogs action = findAction(menuId);
		if (action == null) return;
		action.run();
	}

	/**
	 * 重置菜单操作动作
	 */
	public static void reset() {
		MenuAction.hideAll();
		if (AppContext.getCurrentPage() != null) {
			AppContext.getCurrentPage().resetState();
		}
		if (ChooserState.sliderChooser != null) {
			// A chooser without a parent stays in the field; only an attached one is removed and
			// forgotten.
			if (ChooserState.sliderChooser.getParent() != null) {
				((ViewGroup)ChooserState.sliderChooser.getParent()).removeView(ChooserState.sliderChooser);
				ChooserState.sliderChooser = null;
			}
		}
		ChooserState.lastView = null;
		EditorUtils.reset();
	}

}
