package com.dorlanex.handyNote.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CommandManager;
import unnamed.ImageUtils;
import unnamed.PageContainer;
import unnamed.PropertyCommand;
import unnamed.R;
import unnamed.SelectionManager;

/**
 * The image tool (mode 28): a tap on the page asks another app (the gallery) for a picture by
 * Intent. The editor hands the result to onImagePicked, which places the picture at the tap, at
 * its own size, as one undoable step; or, while an image is being replaced from its menu, shows
 * the picture in that image instead.
 */
public class CreateImageHandler extends CreateObjectHandler {
	/** Request code of the picture pick. */
	public static final int REQUEST_CODE = 2012;

	/** The page tapped last with a placing tool, and the tap in its coordinates. */
	private static PageContainer target;
	private static int targetX;
	private static int targetY;

	/**
	 * The page is the touched view, so the event is in the page's own coordinates.
	 */
	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		target = (PageContainer) v;
		targetX = (int) event.getX();
		targetY = (int) event.getY();
		choose(AppContext.getCurrentActivity());
		return true;
	}

	/**
	 * Lets the user choose what to place.
	 */
	protected void choose(Activity activity) {
		pickImage(activity);
	}

	/**
	 * Asks the apps that serve pictures for one; the result comes back to the editor's
	 * onActivityResult with REQUEST_CODE.
	 */
	public static void pickImage(Activity activity) {
		pick(activity, "image/*", REQUEST_CODE);
	}

	protected static void pick(Activity activity, String type, int requestCode) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(type);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(activity, R.string.tip_file_notOpen, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The picked picture replaces the picture of the selected image being replaced (undoable);
	 * without one it is placed at the last tap. A result without a picture, or one that cannot be
	 * read, changes nothing.
	 */
	public static void onImagePicked(Intent data) {
		Uri uri = data != null ? data.getData() : null;
		if (uri == null) {
			return;
		}
		CheckBoxHolder selected = SelectionManager.getFirstSelected();
		if (selected != null && selected.getControl() instanceof HandyNoteImageObject
				&& selected.getControl().isReplacing()) {
			CommandManager.getInstance().execute(
					new PropertyCommand(selected, selected.getControl(), "imageUri", uri.toString()));
			selected.getControl().endReplace();
			return;
		}
		int[] size = ImageUtils.getImageSize(AppContext.getContext(), uri.toString());
		if (size == null) {
			return;
		}
		HandyNoteImageObject model = new HandyNoteImageObject();
		model.imageUri = uri.toString();
		place(model, size[0], size[1]);
	}

	/**
	 * Puts model, width by height, at the last tap on the page, as one undoable step.
	 */
	protected static void place(BSControl model, int width, int height) {
		if (target == null) {
			return;
		}
		createOnPage(target, model, targetX, targetY, width, height);
	}
}
