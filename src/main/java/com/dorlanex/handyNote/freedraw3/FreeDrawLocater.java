package com.dorlanex.handyNote.freedraw3;

import android.graphics.Matrix;

/**
 * Where the magnified free-drawing pad writes on the page (PageEditorHost.getLocater): the
 * page point its top-left corner stands for. The pad shows the page SCALE times larger.
 */
public class FreeDrawLocater {
	/** How much larger the pad shows the page. */
	public static final float SCALE = 3;

	private float left, top;

	/**
	 * Makes (x, y) of the page the point under the pad's top-left corner.
	 */
	public void moveTo(float x, float y) {
		left = x;
		top = y;
	}

	/**
	 * Maps the pad's coordinates to the page's.
	 */
	public Matrix padToPage() {
		Matrix matrix = new Matrix();
		matrix.setScale(1 / SCALE, 1 / SCALE);
		matrix.postTranslate(left, top);
		return matrix;
	}

	/**
	 * Maps the page's coordinates to the pad's.
	 */
	public Matrix pageToPad() {
		Matrix matrix = new Matrix();
		matrix.setTranslate(-left, -top);
		matrix.postScale(SCALE, SCALE);
		return matrix;
	}
}
