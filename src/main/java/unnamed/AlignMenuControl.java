/*
 * Builds the alignment context menu and registers the handlers behind its ids, which move or
 * regroup the objects selected on the current page. Align and distribute handlers first check the
 * page's tool mode, then call alignObjects or distributeObjects with a numeric type. Those methods
 * copy the selection and sort it with one of the edge comparators. They then compute a new left or
 * top for each object and wrap each change in an ApplyBgCommand with a one-key map. All changes
 * from one click go into a single CommandBatch run through CommandManager, and the menu is then
 * hidden. Other handlers open lasso submenus or group the selection.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.dorlanex.handyNote.combination.CombinationModel;
import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.tools.LassoHandler;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 对齐菜单项
 */

public class AlignMenuControl extends BaseMenu {

	/**
	 * Subclass constructors run after this one and overwrite itemIds to list a subset of the ids
	 * registered below.
	 */
	public AlignMenuControl() {
		this.itemIds = new String[] { "simple_menu_align_left",
				"simple_menu_align_right",
				"simple_menu_align_top",
				"simple_menu_align_bottom",
				"simple_menu_align_vertical",
				"simple_menu_align_horizontal", };
	}

	@Override
	public String[] getMenuItems() {
		return this.itemIds;
	}

	/**
	 * Registers twelve ids, although this menu lists only six of them; the centre ids and two
	 * lasso ids appear in the subclasses' lists instead. Because the method is final, every
	 * subclass shares exactly this mapping.
	 */
	@Override
	final public void registerActions() {
		MenuRegistry.registerAction("simple_menu_align_left",
				new ArrowLeftAction());

		MenuRegistry.registerAction("simple_menu_align_right",
				new ArrowRightAction());

		MenuRegistry.registerAction("simple_menu_align_top",
				new ArrowTopAction());

		MenuRegistry.registerAction("simple_menu_align_bottom",
				new ArrowBottomAction());

		MenuRegistry.registerAction("simple_menu_align_vertical",
				new DistributeVerticalAction());

		MenuRegistry.registerAction("simple_menu_align_horizontal",
				new DistributeHorizontalAction());

		MenuRegistry.registerAction("simple_menu_align_object",
				new LassoObjectAction());

		MenuRegistry.registerAction("simple_menu_align_align",
				new LassoAlignAction());

		MenuRegistry.registerAction("simple_menu_align_distribution",
				new LassoDistributionAction());

		MenuRegistry.registerAction("simple_menu_combination",
				new CombineAction());

		// The _h id runs type 7, which sets top values, and the _v id runs type 8, which sets left
		// values.
		MenuRegistry.registerAction("simple_menu_align_center_h",
				new AlignCenterVerticalAction());

		MenuRegistry.registerAction("simple_menu_align_center_v",
				new AlignCenterHorizontalAction());
	}

	/**
	 * 等间距分布选中的组件：5 竖直分布，6 水平分布；至少需要三个组件
	 */
	private static void distributeObjects(int type) {
		// The selection comes from the current page's manager. With fewer than three objects there
		// is no middle object to move, so the call returns.
		List<CheckBoxHolder> snapShot = AppContext.getCurrentPage()
				.getManager().getSelectedList();
		if ((snapShot == null) || (snapShot.size() < 3)) {
			return;
		}
		// The sorts below act on this copy, not on the list returned by getSelectedList.
		List<CheckBoxHolder> objectsList = new ArrayList<CheckBoxHolder>();
		for (CheckBoxHolder thisobj : snapShot) {
			objectsList.add(thisobj);
		}
		CommandBatch batch = new CommandBatch();

		// The list is sorted descending by bottom edge, so index 0 has the largest bottom and the
		// last index the smallest. Both end objects stay fixed.
		if (type == 5) {
			Collections
					.sort(objectsList, new AlignMenuControl.BottomEdgeComparator());
			int top;
			BSControl lowest;
			BSControl highest;
			CheckBoxHolder high = objectsList
					.get(objectsList.size() - 1);
			highest = high.getControl();
			CheckBoxHolder frontest = objectsList
					.get(0);
			lowest = frontest.getControl();
			int[] size = highest.getRealWH();
			// top starts at the bottom edge of the object with the smallest bottom, and total is
			// the span from there to the top of the object at index 0.
			top = highest.top + size[1];
			int total = lowest.top - top;

			int heights = 0;
			for (int i = 1; i < objectsList.size() - 1; i++) {
				CheckBoxHolder widget = objectsList
						.get(i);
				BSControl temp = widget.getControl();
				if (temp != null) {
					size = temp.getRealWH();
					heights += size[1];
				}
			}
			// preLen is the free space left once the middle heights are removed. It is split into
			// size - 1 equal gaps.
			int preLen = total - heights;

			// preLen / (size - 1) is integer division, so the remainder is dropped before the
			// result widens to double. Example: tops 0, 50, 100 with heights 20, 10, 20 give top
			// 20, total 80, preLen 70 and a gap of 35.
			double unitLen = preLen / (objectsList.size() - 1);
			// Walks from index size - 2 down to 1, in order of increasing bottom edge. Each object
			// is placed one gap below the previous bottom; in the example the middle top becomes
			// 55.
			for (int i = objectsList.size() - 2; i > 0; i--) {
				CheckBoxHolder widget = objectsList
						.get(i);
				BSControl temp = widget.getControl();
				if (temp != null) {
					int t = (int) (top + unitLen);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("top", Integer.valueOf(t));
					ApplyBgCommand applyBg = new ApplyBgCommand(
							widget, widget.getControl(), map);
					batch.add(applyBg);
					size = temp.getRealWH();
					top = t + size[1];
				}
			}
		} else if (type == 6) {
			// 按右边值排序
			Collections.sort(objectsList, new RightEdgeComparator());

			BSControl high;
			BSControl low;
			int left;
			int[] size;

			// Same scheme as the vertical case, on the x axis. Index 0 holds the largest right
			// edge and the last index the smallest; both stay in place, and only the left values
			// of middle objects change.
			CheckBoxHolder widget = objectsList
					.get(objectsList.size() - 1);
			high = widget.getControl();
			CheckBoxHolder front = objectsList
					.get(0);
			low = front.getControl();
			size = high.getRealWH();
			left = high.left + size[0];
			int total = low.left - left;

			int widths = 0;
			for (int i = 1; i < objectsList.size() - 1; i++) {
				widget = objectsList.get(i);
				BSControl temp = widget.getControl();
				if (temp != null) {
					size = temp.getRealWH();
					widths += size[0];
				}
			}
			// 按照count计算每个widget存在时的间距
			int preLen = total - widths;

			// This is also integer division, so the gap is truncated.
			double unitLen = preLen / (objectsList.size() - 1);

			for (int i = objectsList.size() - 2; i > 0; i--) {
				widget = objectsList.get(i);
				BSControl temp = widget.getControl();
				if (temp != null) {
					int t = (int) (left + unitLen);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("left", Integer.valueOf(t));
					ApplyBgCommand applyBg = new ApplyBgCommand(widget,
							widget.getControl(), map);
					batch.add(applyBg);
					size = temp.getRealWH();
					left = t + size[0];
				}
			}
		}
		// An empty batch means nothing changed, so the menu stays open. Otherwise the moves run
		// together and the menu closes.
		if (batch.getCommands().size() > 0) {
			CommandManager.getInstance().execute(batch);
			MenuAction.hideMenu();
		}
	}

	/**
	 * 对齐选中的组件：1 左，2 右，3 上，4 下，7 竖直居中，8 水平居中；至少需要两个组件
	 */
	private static void alignObjects(int type) {
		// Alignment needs one anchor and at least one object to move.
		List<CheckBoxHolder> snapShot = AppContext.getCurrentPage()
				.getManager().getSelectedList();
		if ((snapShot == null) || (snapShot.size() < 2)) {
			return;
		}
		List<CheckBoxHolder> objectsList = new ArrayList<CheckBoxHolder>();
		// 复制当前选中的组件列表
		for (CheckBoxHolder objectTemp : snapShot) {
			objectsList.add(objectTemp);
		}
		CommandBatch batch = new CommandBatch();
		if (type == 1) {
			// 根据各组件的left值排序，值越小越靠前
			Collections.sort(objectsList, new LeftEdgeComparator());
			int left;
			// The object with the smallest left is the anchor. Every other object receives its
			// left, and tops are untouched.
			CheckBoxHolder front = objectsList.get(0);
			BSControl anchor = front.getControl();
			if (anchor == null) {
				return;
			}
			left = anchor.left;
			for (int i = 1; i < objectsList.size(); i += 1) {
				CheckBoxHolder widget = objectsList
						.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("left", left);
				ApplyBgCommand applyBg = new ApplyBgCommand(widget,
						widget.getControl(), map);
				batch.add(applyBg);
			}
		} else if (type == 2) {
			// 根据各组件的右边值排序，值越大越靠前
			Collections.sort(objectsList, new RightEdgeComparator());
			BSControl anchor;
			int right;
			CheckBoxHolder front = objectsList.get(0);
			anchor = front.getControl();
			if (anchor == null) {
				return;
			}
			// right is the anchor's right edge, the largest after the descending sort. Each other
			// object's left becomes right minus its width, floored at 0. Example: an anchor at
			// left 100 with width 50 gives 150, so an 80-wide object moves to left 70.
			int[] size = anchor.getRealWH();
			right = anchor.left + size[0];
			for (int i = 1; i < objectsList.size(); i += 1) {
				CheckBoxHolder widget = objectsList
						.get(i);
				size = widget.getControl().getRealWH();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("left", Math.max(right - size[0], 0));
				ApplyBgCommand applyBg = new ApplyBgCommand(widget,
						widget.getControl(), map);
				batch.add(applyBg);
			}
		} else if (type == 3) {
			// 根据各组件的top值排序，值越小越靠前
			Collections.sort(objectsList, new TopEdgeComparator());
			int top;
			CheckBoxHolder front = objectsList.get(0);
			BSControl anchor = front.getControl();
			if (anchor == null) {
				return;
			}
			// The smallest top is the anchor, and every other object receives it; left values are
			// untouched.
			top = anchor.top;
			for (int i = 1; i < objectsList.size(); i += 1) {
				CheckBoxHolder widget = objectsList
						.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("top", top);
				ApplyBgCommand applyBg = new ApplyBgCommand(widget,
						widget.getControl(), map);
				batch.add(applyBg);
			}
		} else if (type == 4) {
			// 根据各组件的bottom值排序，值越大越靠前
			Collections.sort(objectsList, new BottomEdgeComparator());
			BSControl anchor;
			CheckBoxHolder front = objectsList.get(0);
			anchor = front.getControl();
			if (anchor == null) {
				return;
			}
			// bottom is the anchor's bottom edge, the largest after the descending sort. Each
			// other top becomes bottom minus that object's height, floored at 0.
			int[] size = anchor.getRealWH();
			int bottom = anchor.top + size[1];
			for (int i = 1; i < objectsList.size(); i += 1) {
				CheckBoxHolder widget = objectsList
						.get(i);
				size = widget.getControl().getRealWH();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("top", Math.max(bottom - size[1], 0));
				ApplyBgCommand applyBg = new ApplyBgCommand(widget,
						widget.getControl(), map);
				batch.add(applyBg);
			}
		} else if (type == 8) {
			// 将组件按照left值排序
			Collections.sort(objectsList, new LeftEdgeComparator());
			// frontest holds the smallest left. After the second sort, index 0 holds the largest
			// right edge, so left and right together span the whole selection.
			CheckBoxHolder frontest = objectsList
					.get(0);
			// 按照right值排序
			Collections.sort(objectsList, new RightEdgeComparator());
			CheckBoxHolder lastest = objectsList
					.get(0);
			int left = frontest.getControl().left;
			int right = lastest.getControl().left
					+ lastest.getControl().getRealWH()[0];
			// 水平居中
			int mid = Math.round((left + right) * 1.0F / 2.0F);
			for (int i = 0; i < objectsList.size(); i += 1) {
				CheckBoxHolder widget = objectsList
						.get(i);
				int temp = 0;
				temp = mid - widget.getControl().getRealWH()[0] / 2;

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("left", Math.max(temp, 0));
				ApplyBgCommand applyBg = new ApplyBgCommand(widget,
						widget.getControl(), map);
				batch.add(applyBg);
			}
		} else if (type == 7) {
			// 将组件按照top值排序
			Collections.sort(objectsList, new TopEdgeComparator());
			// Same as type 8 on the y axis: top and bottom span the selection, and each top
			// becomes mid minus half its height, floored at 0.
			CheckBoxHolder frontest = objectsList
					.get(0);
			// 按照bottom值排序
			Collections.sort(objectsList, new BottomEdgeComparator());
			CheckBoxHolder lastest = objectsList
					.get(0);
			int top = frontest.getControl().top;
			int bottom = lastest.getControl().top + lastest.getControl().getRealWH()[1];
			// 竖直居中
			int mid = Math.round((top + bottom) * 1.0F / 2.0F);
			for (int i = 0; i < objectsList.size(); i += 1) {
				CheckBoxHolder widget = objectsList
						.get(i);
				int temp = mid - widget.getControl().getRealWH()[1] / 2;

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("top", Math.max(temp, 0));
				ApplyBgCommand applyBg = new ApplyBgCommand(widget,
						widget.getControl(), map);
				batch.add(applyBg);
			}
		}
		if (batch.getCommands().size() > 0) {
			CommandManager.getInstance().execute(batch);
			MenuAction.hideMenu();
		}
	}

	/**
	 * Orders ascending by the control's left value; it is used for left alignment and for the left
	 * end of the span when centring.
	 */
	public static final class LeftEdgeComparator implements Comparator {
		@Override
		public final int compare(Object arg0, Object arg1) {
			int compare = 0;
			CheckBoxHolder front = (CheckBoxHolder) arg0;
			CheckBoxHolder behind = (CheckBoxHolder) arg1;
			if (((front == null) || (front.getControl() == null))
					|| ((behind == null) || behind.getControl() == null))
				return compare;
			// Smaller left sorts first; equal edges, or a missing holder or control, yield 0.
			compare = Integer.compare(front.getControl().left, behind.getControl().left);
			return compare;
		}
	}

	/**
	 * Orders ascending by the control's top; a missing holder or control counts as equal.
	 */
	public static final class TopEdgeComparator implements Comparator {
		@Override
		public final int compare(Object arg0, Object arg1) {
			int compare = 0;
			CheckBoxHolder front = (CheckBoxHolder) arg0;
			CheckBoxHolder behind = (CheckBoxHolder) arg1;
			if (((front == null) || (front.getControl() == null))
					|| ((behind == null) || behind.getControl() == null))
				return compare;
			compare = Integer.compare(front.getControl().top, behind.getControl().top);
			return compare;
		}
	}

	/**
	 * Orders descending by right edge (left plus real width). The swapped arguments to
	 * Integer.compare put the largest right edge first, and a missing holder or control yields 0.
	 */
	public static final class RightEdgeComparator implements Comparator {
		@Override
		public final int compare(Object arg0, Object arg1) {
			int compare = 0;
			CheckBoxHolder front = (CheckBoxHolder) arg0;
			CheckBoxHolder behind = (CheckBoxHolder) arg1;
			if (((front == null) || (front.getControl() == null))
					|| ((behind == null) || behind.getControl() == null))
				return compare;
			int[] fB = front.getControl().getRealWH();
			int frontR = front.getControl().left + fB[0];
			int[] bB = behind.getControl().getRealWH();
			int behindR = behind.getControl().left + bB[0];
			compare = Integer.compare(behindR, frontR);
			return compare;
		}
	}

	/**
	 * Orders descending by bottom edge (top plus real height). Both alignObjects and
	 * distributeObjects rely on index 0 holding the largest bottom.
	 */
	public static final class BottomEdgeComparator implements Comparator {
		@Override
		public final int compare(Object arg0, Object arg1) {
			int compare = 0;
			CheckBoxHolder front = (CheckBoxHolder) arg0;
			CheckBoxHolder behind = (CheckBoxHolder) arg1;
			if (((front == null) || (front.getControl() == null))
					|| ((behind == null) || behind.getControl() == null))
				return compare;
			int[] fB = front.getControl().getRealWH();
			int frontR = front.getControl().top + fB[1];
			int[] bB = behind.getControl().getRealWH();
			int behindR = behind.getControl().top + bB[1];
			compare = Integer.compare(behindR, frontR);
			return compare;
		}
	}

	/**
	 * Runs only when the current page's tool mode is 23, 8 or 41. Every align and distribute
	 * handler in this class uses the same three-value gate.
	 */
	public static final class ArrowLeftAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			ToolState state = AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;
			alignObjects(1);
		}
	}

	public static final class ArrowRightAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			ToolState state = AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;
			alignObjects(2);
			Log.i("ArrowLogicContextMenuControl", "ARightAction");
		}
	}

	public static final class ArrowTopAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			ToolState state = AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;
			alignObjects(3);
			Log.i("ArrowLogicContextMenuControl", "ATopAction");
		}
	}

	public static final class ArrowBottomAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			ToolState state = AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;
			alignObjects(4);
			Log.i("ArrowLogicContextMenuControl", "ABottomAction");
		}
	}

	public static final class AlignCenterVerticalAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			ToolState state = 
					AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;
			alignObjects(7);
		}
	}

	public static final class AlignCenterHorizontalAction extends
			MenuAction.ActionHandler {
		@Override
		public final void run() {
			ToolState state = AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;
			alignObjects(8);
		}
	}

	/**
	 * run passes a fixed string to applyValue, the InputPanel.InputCallback method, so choosing
	 * the item distributes at once.
	 */
	public static final class DistributeVerticalAction extends MenuAction.ActionHandler
			implements InputPanel.InputCallback {
		@Override
		public final void run() {
			applyValue("10");
		}

		@Override
		public final void applyValue(String value) {
			ToolState state = 
					AppContext.getCurrentPage().getToolState();
			if ((state.getMode() == 23L)
					|| (state.getMode() == 8L)
					|| (state.getMode() == 41L)) {
				// the parsed value is only checked, not used
				try {
					Integer.parseInt(value);
				} catch (Exception e) {
				}

				distributeObjects(5);
				Log.i("ArrowLogicContextMenuControl", "AVAction");
			}
		}
	}

	public static final class DistributeHorizontalAction extends MenuAction.ActionHandler
			implements InputPanel.InputCallback {
		@Override
		public final void run() {
			applyValue("10");
		}

		@Override
		public final void applyValue(String value) {
			ToolState state = AppContext.getCurrentPage()
					.getToolState();
			if ((state.getMode() != 23L)
					&& (state.getMode() != 8L)
					&& (state.getMode() != 41L))
				return;

			// the parsed value is only checked, not used
			try {
				Integer.parseInt(value);
			} catch (Exception e) {
			}

			distributeObjects(6);
			Log.i("ArrowLogicContextMenuControl", "AHAction");
		}
	}

	/**
	 * Opens the object submenu on the lasso's top view. With no lasso view it opens on the page at
	 * the stored anchor view's position, and with neither nothing is shown. The two lasso handlers
	 * below follow the same pattern with their own menu names.
	 */
	static final class LassoObjectAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			CheckBoxHolder box = LassoHandler
					.getLassoTopView();
			if (box != null) {
				MenuAction.showMenu("Simple_LassoObjectMenu", (View) box, 0, 0);
			} else if (MenuAction.anchorView != null) {
				MenuAction.showMenu("Simple_LassoObjectMenu", (View) AppContext.getCurrentPage(),
						MenuAction.anchorView.getLeft(), MenuAction.anchorView.getTop());
			}
		}
	}

	public static final class LassoAlignAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			CheckBoxHolder box = LassoHandler
					.getLassoTopView();
			if (box != null) {
				MenuAction.showMenu("Simple_LassoAlignMenu", (View) box, 0, 0);
			} else if (MenuAction.anchorView != null) {
				MenuAction.showMenu("Simple_LassoAlignMenu", (View) AppContext.getCurrentPage(),
						MenuAction.anchorView.getLeft(), MenuAction.anchorView.getTop());
			}
		}
	}

	public static final class LassoDistributionAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			CheckBoxHolder box = LassoHandler
					.getLassoTopView();
			if (box != null) {
				MenuAction.showMenu("Simple_LassoDistributionMenu", (View) box, 0, 0);
			} else if (MenuAction.anchorView != null)
				MenuAction.showMenu("Simple_LassoDistributionMenu",
						(View) AppContext.getCurrentPage(),
						MenuAction.anchorView.getLeft(), MenuAction.anchorView.getTop());
		}
	}

	/**
	 * Grouping needs at least two selected objects, counted before widget views are skipped.
	 */
	public static final class CombineAction extends MenuAction.ActionHandler {
		@Override
		public final void run() {
			PageView obj = AppContext.getCurrentPage();
			if (obj == null)
				return;

			CommandBatch batch = new CommandBatch();

			ArrayList<CheckBoxHolder> objects = new ArrayList<CheckBoxHolder>();
			List<CheckBoxHolder> selected = SelectionManager
					.getSelection().getSelectedList();

			if ((selected == null) || (selected.size() < 2)) {
				return;
			}
			// Iterates the selection from last to first and leaves widget views out. Each existing
			// group is flattened: its members join objects, and a CombinationCommand is queued for
			// it, the same command UnCombineAction uses.
			for (int i = selected.size() - 1; i >= 0; i--) {
				CheckBoxHolder tempObj = selected
						.get(i);
				if ((tempObj instanceof CombinationWidgetView))
					continue;
				if ((tempObj instanceof CombinationView)) {
					CombinationView cv = (CombinationView) tempObj;

					for (CheckBoxHolder box : ((CombinationView) tempObj)
							.getObjectCollection().allObjects) {
						objects.add(box);
					}
					CombinationModel cm = (CombinationModel) cv
							.getControl();
					CombinationCommand clc = new CombinationCommand(cm,
							cv);
					batch.add(clc);
				} else {
					objects.add(tempObj);
				}
			}

			// The new group starts with zero bounds and the page's control as parent, and is
			// handed to CombineCommand together with the collected objects.
			CombinationModel model = new CombinationModel();

			model.left = 0;
			model.top = 0;
			model.width = 0;
			model.height = 0;

			model.setParent((Container) obj.getControl());
			try {
				CombineCommand cc = new CombineCommand(obj,
						model, objects);

				// Added last, so the batch runs the group commands before the combine command. Any
				// exception while building or executing the batch is printed and not rethrown.
				batch.add(cc);

				CommandManager.getInstance().execute(batch);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
