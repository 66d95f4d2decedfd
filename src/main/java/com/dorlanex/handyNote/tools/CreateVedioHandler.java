package com.dorlanex.handyNote.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;

import unnamed.DensityUtil;

/**
 * The video tool (mode 35): a tap on the page asks another app for a video by Intent; the editor
 * hands the result to onVideoPicked, which places the video at the tap as one undoable step.
 */
public class CreateVedioHandler extends CreateImageHandler {
	/** Request code of the video pick. */
	public static final int REQUEST_CODE = 2013;

	/** Size of a new video object in dp. */
	static final int VIDEO_WIDTH = 320;
	static final int VIDEO_HEIGHT = 240;

	@Override
	protected void choose(Activity activity) {
		pick(activity, "video/*", REQUEST_CODE);
	}

	/**
	 * Places the picked video at the last tap; a result without a video changes nothing.
	 */
	public static void onVideoPicked(Activity activity, Intent data) {
		Uri uri = data != null ? data.getData() : null;
		if (uri == null) {
			return;
		}
		HandyNoteVedioObject model = new HandyNoteVedioObject();
		model.videoUri = uri.toString();
		DensityUtil density = DensityUtil.getInstance(activity);
		place(model, density.dpToPx(VIDEO_WIDTH), density.dpToPx(VIDEO_HEIGHT));
	}
}
