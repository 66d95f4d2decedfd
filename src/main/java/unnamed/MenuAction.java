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
	/** Code and offset of the menu last shown (null after hideAll), for refreshMenu. */
	private static String currentCode;
	private static int offsetX;
	private static int offsetY;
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
	 * showing. An unknown code ("NULL" among them: no menu) shows nothing, nor does a menu without
	 * items.
	 */
	public static void showMenu(String code, final View anchor, int x, int y) {
		hideMenu();
		BaseMenu menu = menus.get(code);
		currentCode = menu != null ? code : null;
		if (menu == null || anchor == null) {
			return;
		}
		String[] items = menu.getMenuItems();
		if (items == null || items.length == 0) {
			return;
		}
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
		popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] at = place(anchor, x, y, bar.getMeasuredHeight());
		// The editor's window lends its token: a selection frame may not be attached yet.
		View window = AppContext.getRootView();
		popup.showAtLocation(window != null ? window : anchor, Gravity.LEFT | Gravity.TOP, at[0], at[1]);
		if (!anchor.isLaidOut()) {
			// A new frame has no place on screen before its first layout: move the menu there then.
			anchor.post(new Runnable() {
				@Override
				public void run() {
					if (isShowing() && anchorView == anchor) {
						int[] moved = place(anchor, offsetX, offsetY, popup.getContentView().getMeasuredHeight());
						popup.update(moved[0], moved[1], -1, -1);
					}
				}
			});
		}
	}

	/**
	 * The screen point of a menu height high just above the point (x, y) of anchor.
	 */
	private static int[] place(View anchor, int x, int y, int height) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		return new int[] { location[0] + x, Math.max(0, location[1] + y - height) };
	}

	public static boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	/**
	 * Hides the menu for a while (a drag of the selection hides it): refreshMenu shows it again.
	 */
	public static void hideMenu() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

	/**
	 * Hides the menu for good (the selection is gone).
	 */
	public static void hideAll() {
		hideMenu();
		currentCode = null;
		replacing = false;
	}

	/**
	 * Shows the last menu again, rebuilt: its items may depend on the selection, and a hidden menu
	 * comes back. Nothing shows after hideAll.
	 */
	public static void refreshMenu() {
		refreshMenu(anchorView);
	}

	/**
	 * As refreshMenu, at anchor, which has moved or replaced the earlier anchor.
	 */
	public static void refreshMenu(View anchor) {
		if (currentCode != null) {
			showMenu(currentCode, anchor, offsetX, offsetY);
		}
	}

	/**
	 * Nothing shows a highlight.
	 */
	public static boolean isHighlightShown() {
		return false;
	}

	/**
	 * Hides the highlight; with none shown there is nothing to hide. The flag is what a resize
	 * passes when it starts.
	 */
	public static void hideHighlight(boolean immediate) {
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
