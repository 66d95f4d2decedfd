/*
 * Builds the context menu for a selected shape. The base list is copy, delete, layer, fill color
 * and stroke color, and audio, open, lock or unlock, and replace are added from the first
 * selection's control. The two color actions remember the shape view when they run and show a
 * color picker. They then apply the chosen color as a PropertyCommand through CommandManager.
 */
package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeView;

/**
 * 形状对象的上下文菜单
 */
public final class ShapeContextMenu extends BaseMenu {

	public ShapeContextMenu() {
		this.itemIds = new String[] { "simple_menu_obj_copy",
				"simple_menu_obj_delete",
				"simple_menu_obj_layer", "shape_fill", "stroke_color" };
	}

	@Override
	public final String[] getMenuItems() {
		CheckBoxHolder c = SelectionManager.getFirstSelected();
		if (c != null) {
			ContactInfo ci = c.getControl();
			// Slots hold audio, open, lock state and replace. Slot 2 is always filled, so a
			// selection yields 6 to 9 entries.
			String[] otherItems = new String[] { null, null, null, null };
			boolean v = (ci != null && ci.isHasRecordInfo()) ? true : false;
			boolean u = (c.getControl() != null && c.getControl().isHasUriInfo()) ? true : false;

			if (v) {
				otherItems[0] = "simple_menu_obj_audio_play";
			}
			if (u) {
				otherItems[1] = "simple_menu_obj_open";
			}

			if (ci != null && ci.isLock()) {
				otherItems[2] = "simple_menu_obj_unlock";
			} else {
				otherItems[2] = "simple_menu_obj_lock";
			}
			if (ci != null && ci.allowReplace()) {
				otherItems[3] = "simple_menu_obj_replace";
			}

			int length = this.itemIds.length;
			int totalLength = length;
			for (int i = 0; i < otherItems.length; i++) {
				if (otherItems[i] != null) {
					totalLength = totalLength + 1;
				}
			}
			if (totalLength > length) { // 有新增项
				String[] newItems = new String[totalLength];
				for (int i = 0; i < this.itemIds.length; i++) {
					newItems[i] = this.itemIds[i];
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
		}
		return this.itemIds;
	}

	@Override
	public final void registerActions() {
		MenuRegistry.registerAction("shape_fill",
				new FillColorAction());
		MenuRegistry.registerAction("stroke_color",
				new StrokeColorAction());
	}

	/**
	 * Returns null unless the first selection is an IdentifiableShapeView.
	 */
	public static IdentifiableShapeView getCurrentShapeView() {
		CheckBoxHolder cbs = SelectionManager.getFirstSelected();

		return cbs != null
				&& cbs instanceof IdentifiableShapeView ? (IdentifiableShapeView) cbs
				: null;
	}

	public static final class FillColorAction extends InputDialogs implements ColorListener {

		/**
		 * Set on each execute and read later by onColorSelected, so the color goes to the shape
		 * that was selected when the picker opened.
		 */
		IdentifiableShapeView shapeView = null;

		@Override
		public final void execute() {
			shapeView = getCurrentShapeView();
			if (shapeView != null) {
				ColorPicker picker = new ColorPicker(this);
				Context context = AppContext.getContext();
				picker.show(context);
			}
		}

		@Override
		public final void onColorSelected(ColorType type, int selectedColor) {
			// If no shape was captured when the picker opened, the chosen color is ignored.
			if (shapeView != null) {
				PropertyCommand propertyCommand = new PropertyCommand(
						shapeView, shapeView.getControl(),
						"paint_fillColor", selectedColor);
				CommandManager.getInstance().execute(propertyCommand);
			}
		}
	}

	/**
	 * Works like FillColorAction but writes the paint_strokeColor property.
	 */
	public static final class StrokeColorAction extends InputDialogs implements ColorListener {

		IdentifiableShapeView shapeView = null;

		@Override
		public final void execute() {
			shapeView = getCurrentShapeView();
			if (shapeView != null) {
				ColorPicker picker = new ColorPicker(this);
				Context context = AppContext.getContext();
				picker.show(context);
			}
		}

		@Override
		public final void onColorSelected(ColorType type, int selectedColor) {
			if (shapeView != null) {
				PropertyCommand propertyCommand = new PropertyCommand(
						shapeView, shapeView.getControl(),
						"paint_strokeColor", selectedColor);
				CommandManager.getInstance().execute(propertyCommand);
			}
		}
	}
}
