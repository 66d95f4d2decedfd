package com.dorlanex.handyNote.wordproccess.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * The index of a list item: it sits on the placeholder character at the start of the item's line
 * and shows the item's label ("♦ ", "1. 2. ") in that character's place.
 */
public class LiIndexSpan extends ReplacementSpan {

	private final LiSpan liSpan;

	public LiIndexSpan(LiSpan liSpan) {
		this.liSpan = liSpan;
	}

	/**
	 * The list item this index belongs to.
	 */
	public final LiSpan getLiSpan() {
		return liSpan;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if (fm != null) {
			paint.getFontMetricsInt(fm);
		}
		return (int) Math.ceil(paint.measureText(liSpan.getLabel()));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		canvas.drawText(liSpan.getLabel(), x, y, paint);
	}
}
