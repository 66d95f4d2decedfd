/*
 * Builds the menu for free drawing on the current page. It lists delete and style, and
 * registerActions also maps copy and cut ids. Delete, cut and the style callback act on the page's
 * free-draw control and do nothing when the page or that control is absent; copy only shows a
 * placeholder toast. The style handler opens a colour picker and applies the chosen colour through
 * the same control.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class FreeDrawMenuControl extends BaseMenu {
	public FreeDrawMenuControl() {
		this.itemIds = new String[] { "simple_menu_freedraw_delete",
				"simple_menu_freedraw_style" };
	}

	@Override
	public final String[] getMenuItems() {
		return this.itemIds;
	}

	@Override
	final public void registerActions() {
		MenuRegistry.registerAction("simple_menu_freedraw_copy",
				new FreeDrawCopyAction());

		MenuRegistry.registerAction("simple_menu_freedraw_cut",
				new FreeDrawCutAction());

		MenuRegistry.registerAction("simple_menu_freedraw_delete",
				new FreeDrawDeleteAction());

		MenuRegistry.registerAction("simple_menu_freedraw_style",
				new FreeDrawStyleAction());
	}

	static final class FreeDrawStyleAction extends MenuAction.ActionHandler implements
			ColorListener {
		@Override
		public final void run() {
			// The picker reports the choice back through onColorSelected on this same handler.
			ColorPicker colorPicker = new ColorPicker(this);

			Context context = AppContext.getContext();

			colorPicker.show(context);
		}

		@Override
		public final void onColorSelected(ColorType type, int current) {
			PageView pageView = AppContext.getCurrentPage();

			if ((pageView == null) || (pageView.getFreedrawControl() == null))
				return;

			pageView.getFreedrawControl().setProperties4Action(current);
		}
	}

	public static final class FreeDrawDeleteAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			PageView pageView = AppContext.getCurrentPage();
			if ((pageView == null) || (pageView.getFreedrawControl() == null))
				return;

			pageView.getFreedrawControl().deleteSelected();
		}
	}

	public static final class FreeDrawCopyAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			Toast.makeText(AppContext.getContext(), "Development...", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static final class FreeDrawCutAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			PageView pageView = AppContext.getCurrentPage();
			if ((pageView == null) || (pageView.getFreedrawControl() == null))
				return;

			pageView.getFreedrawControl().cutSelected();
		}
	}
}
