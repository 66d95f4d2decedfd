package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;

/**
 * Shows the context menu of a menu code as a row of buttons in a popup over a view; tapping an
 * item runs its action through MenuRegistry.runAction. The code is a menu's class name, or one of
 * "PublicContextMenuControl" (objects without a menu of their own), "Simple_LassoObjectMenu",
 * "Simple_LassoAlignMenu" and "Simple_LassoDistributionMenu". Loading this class registers the
 * actions of every menu.
 */
public final class MenuAction {
	/**
	 * The view the menu was last shown at.
	 */
	public static View anchorView;

	private static final HashMap<String, BaseMenu> menus = new HashMap<String, BaseMenu>();

	private static PopupWindow popup;
	/** Code and offset of the menu showing, for refreshMenu. */
	private static String currentCode;
	private static int offsetX;
	private static int offsetY;
	/** Nothing shows a highlight yet; hideHighlight clears this. */
	private static boolean highlightShown;
	private static boolean replacing;

	static {
		BaseMenu[] all = new BaseMenu[] { new TextMenu(), new SimpleMenuProvider(), new ImageObjectContextMenu(),
				new BasicImageObjectContextMenu(), new ShapeContextMenu(), new MemoContextMenu(),
				new FreeDrawMenuControl(), new UnCombineMenuControl(), new WidgetSettingMenuControl(),
				new AlignMenuControl(), new EdgeAlignMenuControl(), new DistributeMenuControl(),
				new ContextMenuObjectLock() };
		for (BaseMenu menu : all) {
			menu.registerActions();
			menus.put(menu.getClass().getSimpleName(), menu);
		}
		menus.put("PublicContextMenuControl", menus.get("SimpleMenuProvider"));
		menus.put("Simple_LassoObjectMenu", menus.get("ContextMenuObjectLock"));
		menus.put("Simple_LassoAlignMenu", menus.get("EdgeAlignMenuControl"));
		menus.put("Simple_LassoDistributionMenu", menus.get("DistributeMenuControl"));
	}

	public static void showMenu(String code, View anchor) {
		showMenu(code, anchor, 0, 0);
	}

	/**
	 * Shows the items of code's menu just above the point (x, y) of anchor, in place of the menu
	 * showing. An unknown code, or a menu without items, shows nothing.
	 */
	public static void showMenu(String code, View anchor, int x, int y) {
		hideMenu();
		BaseMenu menu = menus.get(code);
		if (menu == null || anchor == null) {
			return;
		}
		String[] items = menu.getMenuItems();
		if (items == null || items.length == 0) {
			return;
		}
		currentCode = code;
		anchorView = anchor;
		offsetX = x;
		offsetY = y;

		Context context = anchor.getContext();
		LinearLayout bar = new LinearLayout(context);
		for (final String id : items) {
			Button button = new Button(context);
			int label = context.getResources().getIdentifier(id, "string", context.getPackageName());
			button.setText(label != 0 ? context.getString(label) : id);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuRegistry.runAction(id);
				}
			});
			bar.addView(button);
		}
		bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0] + x,
				Math.max(0, location[1] + y - bar.getMeasuredHeight()));
	}

	public static boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public static void hideMenu() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		currentCode = null;
	}

	/**
	 * Hides the menu and the highlight.
	 */
	public static void hideAll() {
		hideMenu();
		highlightShown = false;
	}

	/**
	 * Rebuilds the menu showing, whose items may depend on the selection.
	 */
	public static void refreshMenu() {
		if (isShowing()) {
			showMenu(currentCode, anchorView, offsetX, offsetY);
		}
	}

	/**
	 * Rebuilds the menu showing at anchor, which has moved or replaced the earlier anchor.
	 */
	public static void refreshMenu(View anchor) {
		if (isShowing()) {
			showMenu(currentCode, anchor, offsetX, offsetY);
		}
	}

	public static boolean isHighlightShown() {
		return highlightShown;
	}

	/**
	 * Hides the highlight. The flag is what a resize passes when it starts; what it chose is not
	 * known, and the highlight is hidden either way.
	 */
	public static void hideHighlight(boolean immediate) {
		highlightShown = false;
	}

	/**
	 * Whether an object's resource is being replaced from its menu.
	 */
	public static boolean isReplacing() {
		return replacing;
	}

	public static void setReplacing(boolean replacing) {
		MenuAction.replacing = replacing;
	}

	/**
	 * Base of the menu item actions: run() runs execute().
	 */
	public abstract static class ActionHandler extends InputDialogs {
	}
}
