/*
 * Builds the context menu for a selected memo web container. It lists copy, delete, memo edit, web
 * back and layer, adds open when the control has uri info, and always adds one of lock or unlock.
 * registerActions binds only the memo edit, web back and web next ids. Each handler acts only when
 * the first selection is a MemoWebViewContainer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorlanex.handyNote.webview.HandyNoteWebModel;
import com.dorlanex.handyNote.webview.HandyNoteWebViewContainer;
import com.dorlanex.handyNote.webview.memo.MemoWebModel;
import com.dorlanex.handyNote.webview.memo.MemoWebViewContainer;

public final class MemoContextMenu extends BaseMenu {

	public MemoContextMenu() {
		this.itemIds = new String[] { "simple_menu_obj_copy",
				"simple_menu_obj_delete",
				"simple_menu_memo_edit",
				"simple_menu_web_back",
				"simple_menu_obj_layer" };
	}

	@Override
	public final String[] getMenuItems() {
		CheckBoxHolder c = SelectionManager.getFirstSelected();
		if (c != null) {
			ContactInfo ci = c.getControl();
			// Slot 0 holds open and slot 1 holds the lock state. Slot 1 is always filled, so with
			// a selection the result has 6 or 7 entries.
			String[] otherItems = new String[] { null, null };
			boolean hasUri = c.getControl() != null && c.getControl().isHasUriInfo();

			if (hasUri) {
				otherItems[0] = "simple_menu_obj_open";
			}

			if (ci != null && ci.isLock()) {
				otherItems[1] = "simple_menu_obj_unlock";
			} else {
				otherItems[1] = "simple_menu_obj_lock";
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
				// With no uri, slot 0 is null, offset becomes -1, and the lock id lands at
				// 1+5-1=5, the sixth entry.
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

		MenuRegistry.registerAction("simple_menu_memo_edit",
				new MemoEditAction());
		MenuRegistry.registerAction("simple_menu_web_back",
				new WebBackAction());
		MenuRegistry.registerAction("simple_menu_web_next",
				new WebNextAction());
	}

	/**
	 * Opens the memo's document by explicit class name inside the package stored in the model. Any
	 * exception from starting it is printed, and the user is told the file cannot be opened.
	 */
	static final class MemoEditAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			CheckBoxHolder cbs = SelectionManager.getFirstSelected();
			// A selection that is not a memo container leaves mwc null, and nothing happens.
			MemoWebViewContainer mwc = (cbs != null && cbs instanceof MemoWebViewContainer) ? (MemoWebViewContainer) cbs
					: null;
			if (mwc != null && mwc.getWebModel() != null) {
				HandyNoteWebModel whm = mwc.getWebModel();
				if (whm instanceof MemoWebModel) {
					Activity a = (Activity) mwc.getContext();
					MemoWebModel mwm = (MemoWebModel) whm;
					if (a != null && mwm != null) {
						// 在NowEditorActivity中打开文档进行编辑
						try {
							String pkg = mwm.pkg;
							String docId = mwm.docId;
							Intent it = new Intent();
							it.setClassName(pkg,
									"com.dorlanex.now.activity.NowEditorActivity");
							it.setAction("com.dorlanex.action.page.opendoc");
							it.putExtra("docId", docId);
							a.startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(a, R.string.tip_file_notOpen, Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		}
	}

	static final class WebBackAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			CheckBoxHolder cbs = SelectionManager.getFirstSelected();
			// The variable has the base container type, but only MemoWebViewContainer selections
			// are accepted.
			HandyNoteWebViewContainer mwc = (cbs != null && cbs instanceof MemoWebViewContainer) ? (MemoWebViewContainer) cbs
					: null;
			if (mwc != null) {
				mwc.goBack();
			}
		}
	}

	/**
	 * Registered with the others, though this menu never lists simple_menu_web_next in its ids.
	 */
	static final class WebNextAction extends MenuAction.ActionHandler {

		@Override
		public final void execute() {
			CheckBoxHolder cbs = SelectionManager.getFirstSelected();
			HandyNoteWebViewContainer mwc = (cbs != null && cbs instanceof MemoWebViewContainer) ? (MemoWebViewContainer) cbs
					: null;
			if (mwc != null) {
				mwc.goForward();
			}
		}
	}
}
