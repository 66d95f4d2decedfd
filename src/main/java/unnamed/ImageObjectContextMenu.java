/*
 * Builds the context menu for one selected object, mostly images, and defines the action handler
 * behind each menu id. getMenuItems starts from a base list and appends extras chosen from the
 * first selected holder and its control. registerActions binds ids to handlers in MenuRegistry,
 * including cut and extract, which this class never lists itself. Each handler reads the selection
 * through SelectionManager and the page through AppContext when it runs, so it acts on whatever is
 * selected at that moment. Lock and unlock change all selected controls and then reopen a menu
 * that matches the new state.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.tools.LassoHandler;
import com.dorlanex.handyNote.view.ReviewImageActivity;
import com.dorlanex.handyNote.widget.AbstractContainer;
import com.dorlanex.handyNote.widget.HandyNoteImageView;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.util.List;

/**
 * 图片对象的上下文菜单
 */
public class ImageObjectContextMenu extends BaseMenu {

	/**
	 * Subclasses replace itemIds in their own constructors, and the extras below are still
	 * appended to them.
	 */
	public ImageObjectContextMenu() {
		this.itemIds = new String[] { "simple_menu_obj_copy",
				"simple_menu_obj_delete",
				"simple_menu_obj_layer" };
	}

	@Override
	public final String[] getMenuItems() {
		// With nothing selected, the base ids are returned unchanged.
		CheckBoxHolder c = SelectionManager.getFirstSelected();
		if (c != null) {
			ContactInfo ci = c.getControl();
			// Fixed slots keep the extras in one order: audio, open, viewer, lock state, replace
			// and sketch edit. Slots left null are squeezed out when the result is built.
			String[] otherItems = new String[] { null, null, null, null, null, null };
			boolean v = (ci != null && ci.isHasRecordInfo()) ? true : false;
			boolean u = (c.getControl() != null && c.getControl().isHasUriInfo()) ? true : false;

			if (v) {
				otherItems[0] = "simple_menu_obj_audio_play";
			}
			if (u) {
				otherItems[1] = "simple_menu_obj_open";
			}
			// A sketch view gets no viewer entry even if it is also a HandyNoteImageView; slot 5
			// gives it sketch edit instead.
			if (c instanceof HandyNoteImageView
					&& !(c instanceof SamsuangSketchView)) { // 查看按钮
				otherItems[2] = "simple_menu_obj_viewer";
			}

			// Slot 3 is always filled, and a null control gets lock, so any selection yields at
			// least one extra.
			if (ci != null && ci.isLock()) {
				otherItems[3] = "simple_menu_obj_unlock";
			} else {
				otherItems[3] = "simple_menu_obj_lock";
			}
			if (ci != null && ci.allowReplace()) {
				otherItems[4] = "simple_menu_obj_replace";
			}
			// 内置sketch编辑
			if (c instanceof SamsuangSketchView) {
				otherItems[5] = "simple_menu_obj_samsungsketch_edit";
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
				// offset counts the null slots passed so far, so each extra lands right after the
				// previous one. For example, with 3 base ids and extras only in slots 1 and 3,
				// slot 1 goes to 1+3-1=3 and slot 3 goes to 3+3-2=4, giving 5 entries.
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
		// Only reached when nothing is selected, because slot 3 always makes totalLength larger.
		return this.itemIds;
	}

	@Override
	public final void registerActions() {
		MenuRegistry.registerAction("simple_menu_obj_copy",
				new CopyAction());
		MenuRegistry.registerAction("simple_menu_obj_cut",
				new CutAction());
		MenuRegistry.registerAction("simple_menu_obj_delete",
				new DeleteAction());
		MenuRegistry.registerAction("simple_menu_obj_layer",
				new LayerAction());
		MenuRegistry.registerAction("simple_menu_obj_extract",
				new ExtractAction());

		MenuRegistry.registerAction("simple_menu_obj_audio_play",
				new AudioPlayAction());
		MenuRegistry.registerAction("simple_menu_obj_open",
				new OpenAction());
		MenuRegistry.registerAction("simple_menu_obj_viewer",
				new ViewerAction());
		MenuRegistry.registerAction("simple_menu_obj_lock",
				new LockAction());
		MenuRegistry.registerAction("simple_menu_obj_unlock",
				new UnlockAction());

		MenuRegistry.registerAction("simple_menu_obj_replace",
				new ReplaceAction());
		MenuRegistry
				.registerAction(
						"simple_menu_obj_samsungsketch_edit",
						new SketchEditAction());
	}

	/**
	 * Runs only when there is an editor host and the first selected control allows replacement. It
	 * raises the shared replacing flag before starting the replace, then switches the host's
	 * control panel to the control's panel key when that key is not empty.
	 */
	public static final class ReplaceAction extends MenuAction.ActionHandler {
		@Override
		public final void execute() {
			PageEditorHost peh = AppContext.getPageEditorHost();
			if (peh != null) {
				CheckBoxHolder cbs = SelectionManager.getFirstSelected();
				if (cbs != null && cbs.getControl() != null && cbs.getControl().allowReplace()) {
					String editedKey = null;
					if (!MenuAction.isReplacing()) {
						MenuAction.setReplacing(true);
					}
					cbs.getControl().startReplace();
					editedKey = cbs.getControl().getReourcePanelKey();
					if (!StringUtil.isEmpty(editedKey)) {
						peh.setControlPanel(editedKey);
					}
				}
			}
		}
	}

	/**
	 * Opens the target stored on the single selected control, built from its uri, type, index and
	 * optional package and class fields. Pages that cannot be edited get a toast instead.
	 */
	public static final class OpenAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			PageView pv = AppContext.getCurrentPage();
			if (pv == null) {
				return;
			}
			boolean allowEdit = pv.getManager().canEdit(); // 允许编辑
			if (!allowEdit) { // 如果不允许编辑提示一下，并直接返回
				Toast.makeText(
						pv.getContext(),
						AppContext
								.getString(R.string.copy_unknow),
						Toast.LENGTH_SHORT).show();
				return;
			}

			SelectionManager selection = SelectionManager.getSelection();
			// Only a single selection is handled; with several objects selected nothing happens.
			if (selection != null && selection.hasSingle()) {
				List<CheckBoxHolder> cbs = selection.getSelectedList();
				if (cbs != null) {
					CheckBoxHolder c = cbs.get(0);
					if (c.getControl() != null && c.getControl().isHasUriInfo()) {
						// 格式: uri###type###index[###packageName###className]
						StringBuffer buffer = new StringBuffer().append(
								c.getControl().tmp_uri).append("###");
						buffer.append(c.getControl().tmp_type).append("###")
								.append(c.getControl().tmp_index);
						// Package and class are added only as a pair. If either is blank, both are
						// left out and the string is just uri###type###index.
						if (StringUtil.isBlank(c.getControl().tmp_packageName)
								|| StringUtil.isBlank(c.getControl().tmp_className)) {
							// do nothings
						} else {
							buffer.append("###").append(c.getControl().tmp_packageName);
							buffer.append("###").append(c.getControl().tmp_className);
						}
						Intent it = UrlIntents.createMultiIntent(buffer.toString());
						// If createMultiIntent returns null, the action ends without any message.
						if (it != null) {
							// 内部浏览器的链接改用浏览器Intent打开
							if (!StringUtil.isBlank(c.getControl().tmp_packageName)
									&& !StringUtil.isBlank(c.getControl().tmp_className)
									&& c.getControl().tmp_className
											.equals("com.dorlanex.wjbrowser.activities.MainActivityForClip")
									&& c.getControl().tmp_packageName
											.equals("com.dorlanex.wjbrowser")) {
								// The built multi-intent is replaced by a clip intent that carries
								// only the uri.
								it = BrowserIntents.createClipIntent(c.getControl().tmp_uri);

								// Started for a result with request code 2006 from the current
								// activity. On success the method returns before the generic
								// launch below.
								try {
									AppContext
											.getCurrentActivity()
											.startActivityForResult(
													it,
													2006);
									return;
								} catch (Exception ex) {
									Toast.makeText(c.getContext(), "error",
											Toast.LENGTH_LONG).show();
								}
							}
							// The holder's context is cast to Activity, so the holder must sit in
							// an Activity context.
							ActivityLauncher.launch((Activity) c
									.getContext(), it);
						}
					}
				}
			}

		}
	}

	/**
	 * An image whose uri contains the marker text opens in a full-screen viewer sized to the
	 * screen. Any other single selected image opens through viewImage.
	 */
	public static final class ViewerAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			CheckBoxHolder c = SelectionManager.getFirstSelected();
			if (c != null && c instanceof HandyNoteImageView) {
				HandyNoteImageObject imaobject = ((HandyNoteImageView) c)
						.getImageObject();
				if (imaobject != null
						&& !StringUtil.isEmpty(imaobject.imageUri) && imaobject.imageUri
								.indexOf("app0410body") != -1) {
					// 带特定标识的图片使用全屏查看
					int[] size = AppContext.getScreenSize(c.getContext());
					// The screen size from AppContext is passed along with a 0,0 origin.
					new FullScreenImageViewer(c, c.getControl(), 0, 0, size[0], size[1])
							.show();

					return;
				}
			}
			// Reached when the first selection is not a marked image; the first list element is
			// then checked again for an image view.
			SelectionManager selection = SelectionManager.getSelection();
			if (selection != null && selection.hasSingle()) {
				List<CheckBoxHolder> cbs = selection.getSelectedList();
				if (cbs != null) {
					CheckBoxHolder first = cbs.get(0);
					if (first instanceof HandyNoteImageView) {
						viewImage((HandyNoteImageView) first);
					}
				}
			}
		}
	}

	/**
	 * A null view or image object does nothing. The context must be an Activity.
	 */
	public static void viewImage(HandyNoteImageView imageView) {
		if (imageView != null) {
			HandyNoteImageObject imaobject = imageView.getImageObject();
			if (imaobject != null) {
				ReviewImageActivity.show((Activity) imageView.getContext(),
						imaobject.getShowUri());
			}
		}
	}

	/**
	 * Locks each unlocked selected control and stops containers from accepting drops. It then
	 * reopens a menu that matches the new state.
	 */
	public static final class LockAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			// getSelection() is dereferenced directly, so a selection must exist before this runs.
			List<CheckBoxHolder> cbs = SelectionManager.getSelection()
					.getSelectedList();
			if (cbs != null && cbs.size() > 0) {
				boolean changed = false;
				for (CheckBoxHolder ob : cbs) {
					// Controls that are already locked are skipped; if all were locked, changed
					// stays false and no refresh or menu follows.
					if (!ob.getControl().isLock()) {
						ob.getControl().lock();
						{
							// Dropping onto a locked container is switched off here; UnlockAction
							// registers it again.
							if (ob instanceof AbstractContainer) {
								((AbstractContainer) ob).unregisterDropTarget();
							}
						}
						{
							// The object is released and then shown again, so it stays selected
							// with its selection rebuilt after the lock.
							SelectionManager.releaseSelection(ob);
							SelectionManager.showSelection(ob);
						}
						changed = true;
					}
				}
				if (changed) {
					AppContext.setModified(true);
					// For one object, its own single-click menu id is reopened, falling back to
					// PublicContextMenuControl when that id is empty. For several objects, the
					// lasso menu opens at the lasso's top view, if there is one.
					MenuAction.refreshMenu();
					// 加锁之后刷新有可能是一个或多个 进行选择
					if (cbs.size() == 1) {
						CheckBoxHolder c = cbs.get(0);
						String menuType = c.getControl()
								.getSingleClickContextMenu();
						if (StringUtil.isEmpty(menuType)) {
							menuType = "PublicContextMenuControl";
						}
						MenuAction.showMenu(menuType, (View) c);
					} else {
						CheckBoxHolder c = LassoHandler.getLassoTopView();
						if (c != null) {
							String layoutId = "Simple_LassoObjectMenu";
							MenuAction.showMenu(layoutId, (View) c, 0, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Mirrors LockAction: unlocks each locked control, registers container drop targets again, and
	 * reopens the menu in the same way.
	 */
	public static final class UnlockAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			List<CheckBoxHolder> cbs = SelectionManager.getSelection()
					.getSelectedList();
			if (cbs != null && cbs.size() > 0) {
				boolean changed = false;
				for (CheckBoxHolder ob : cbs) {
					if (ob.getControl().isLock()) {
						ob.getControl().unLock();
						{
							if (ob instanceof AbstractContainer) {
								((AbstractContainer) ob).registerDropTarget();
							}
						}
						{
							SelectionManager.releaseSelection(ob);
							SelectionManager.showSelection(ob);
						}
						changed = true;
					}
				}
				if (changed) {
					AppContext.setModified(true);
					MenuAction.refreshMenu();
					// 解锁之后刷新有可能是一个或多个 进行选择
					if (cbs.size() == 1) {
						CheckBoxHolder c = cbs.get(0);
						String menuType = c.getControl()
								.getSingleClickContextMenu();
						if (StringUtil.isEmpty(menuType)) {
							menuType = "PublicContextMenuControl";
						}
						MenuAction.showMenu(menuType, (View) c);
					} else {
						CheckBoxHolder c = LassoHandler.getLassoTopView();
						if (c != null) {
							String layoutId = "Simple_LassoObjectMenu";
							MenuAction.showMenu(layoutId, (View) c, 0, 0);
						}
					}
				}
			}
		}
	}

	public static final class CopyAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			ObjectClipboard.copySelected();
		}
	}

	/**
	 * Copies first, then deletes only if the page allows editing. On a read-only page the copy has
	 * already happened and only the delete tip is shown.
	 */
	public static final class CutAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			ObjectClipboard.copySelected();

			PageView pv = AppContext.getCurrentPage();

			if (pv.getManager().canEdit()) {
				List<CheckBoxHolder> cbs = pv.getManager()
						.getSelectedList();
				new DeleteMultipleAction(cbs).execute();

				pv.getManager().deselectAll();
			} else {
				Toast.makeText(AppContext.getCurrentActivity(),
						R.string.delete_tip, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Deletes all selected objects of the current page through one DeleteMultipleAction. A missing
	 * or read-only page shows the delete tip instead.
	 */
	public static final class DeleteAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			PageView pv = AppContext.getCurrentPage();
			if (pv != null && pv.getManager().canEdit()) { // 允许编辑
				List<CheckBoxHolder> cbs = pv.getManager().getSelectedList();
				new DeleteMultipleAction(cbs).execute();
				pv.getManager().deselectAll();
			} else {
				Toast.makeText(AppContext.getContext(), R.string.delete_tip,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Toggles the layer of the first selected object only.
	 */
	public static final class LayerAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			CheckBoxHolder selected = SelectionManager.getFirstSelected();
			if (selected != null) {
				ObjectManager.toggleLayer(selected);
			}
		}
	}

	/**
	 * Hands every selected holder, along with the page's context, book model and page model, to
	 * ObjectExtractor.
	 */
	public static final class ExtractAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			PageView pv = AppContext.getCurrentPage();
			if (pv != null) {
				boolean allowEdit = pv.getManager().canEdit(); // 允许编辑
				if (!allowEdit) { // 如果不允许编辑提示一下，并直接返回
					Toast.makeText(pv.getContext(),
							AppContext.getString(R.string.copy_unknow),
							Toast.LENGTH_SHORT).show();
					return;
				}
				List<CheckBoxHolder> cbs = pv.getManager().getSelectedList();
				ObjectExtractor.extract(pv.getContext(), pv.getBookModel(),
						pv.getPageModel(),
						cbs);

			}
		}
	}

	/**
	 * Plays the first selected control's recording at its stored start time. Word-process
	 * containers use their own playback, and other objects are refused while a recording is in
	 * progress.
	 */
	public static final class AudioPlayAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			// The menu is refreshed before any check, so it happens even when nothing plays.
			MenuAction.refreshMenu();

			PageView pv = AppContext.getCurrentPage();
			if (pv != null) {
				boolean allowEdit = pv.getManager().canEdit(); // 允许编辑
				if (!allowEdit) { // 如果不允许编辑提示一下
					Toast.makeText(pv.getContext(),
							AppContext.getString(R.string.copy_unknow),
							Toast.LENGTH_SHORT).show();
				} else {
					CheckBoxHolder c = SelectionManager.getFirstSelected();
					if (c != null) {
						if (c.getControl() != null && c.getControl().isHasRecordInfo()) {
							// Without an editor host the method returns before the deselect below,
							// so the selection stays in place.
							if (AppContext.getPageEditorHost() == null) {
								return;
							}
							if (c instanceof WordProccessContainerView) { // 笔记编辑器中的音频播放点击
								((WordProccessContainerView) c).playRecording(0);
							} else {
								// If recording is in progress, playback is refused with a toast;
								// an empty string resource falls back to fixed English text.
								boolean b = ElementState.isRecording();
								if (b) {
									String info = AppContext
											.getContext()
											.getString(
													R.string.simple_menu_obj_audio_play_info);
									if (StringUtil.isEmpty(info)) {
										info = "Cannot be played, recording in progress.";
									}
									Toast.makeText(AppContext.getContext(), info,
											Toast.LENGTH_SHORT).show();
								} else {
									{
										ElementState.play(
												c.getControl().recordingUri,
												c.getControl().recording_start_time);
									}
								}
							}
						}
						// Runs for any first selection, whether or not audio played, except when
						// there is no editor host.
						SelectionManager.getSelection().deselectAll();
					}
				}
			}

		}
	}

	/**
	 * Gives the selected sketch view's model to the editor host. Selections that are not sketches,
	 * or a missing host, do nothing.
	 */
	public static final class SketchEditAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			CheckBoxHolder c = SelectionManager.getFirstSelected();
			if (c != null && c instanceof SamsuangSketchView) {
				PageEditorHost peh = AppContext.getPageEditorHost();
				if (peh != null) {
					peh.applySketch(((SamsuangSketchView) c).getSketchModel());
				}
			}
		}
	}

}
