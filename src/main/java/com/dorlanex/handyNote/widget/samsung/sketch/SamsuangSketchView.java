package com.dorlanex.handyNote.widget.samsung.sketch;

import android.content.Context;

import com.dorlanex.handyNote.widget.HandyNoteImageView;

/**
 * A sketch on the page: an image the editor can reopen in its sketch editor.
 */
public class SamsuangSketchView extends HandyNoteImageView {

	public SamsuangSketchView(Context context) {
		super(context);
	}

	/**
	 * The sketch model, or null when the control is not one.
	 */
	public SamsuangSketchModel getSketchModel() {
		return control instanceof SamsuangSketchModel ? (SamsuangSketchModel) control : null;
	}
}
