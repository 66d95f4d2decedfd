package com.dorlanex.handyNote.freedraw;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.FreeDrawData;
import unnamed.FreeDrawHolder;

/**
 * The transparent layer free-drawing strokes are drawn on before they become page objects. While
 * attached it is the one FreeDrawHolder.getTempView() returns.
 */
public class TempFreeDrawView extends View {

	private final List<FreeDrawData> strokes = new ArrayList<FreeDrawData>();

	public TempFreeDrawView(Context context) {
		super(context);
	}

	/**
	 * Adds a stroke to the current temp view; does nothing when none is attached.
	 */
	public static void draw(FreeDrawData drawing) {
		TempFreeDrawView view = FreeDrawHolder.getTempView();
		if (view != null && drawing != null) {
			view.strokes.add(drawing);
			view.invalidate();
		}
	}

	/**
	 * Paints the strokes again.
	 */
	public void redraw() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (FreeDrawData stroke : strokes) {
			canvas.drawPath(stroke.path, stroke.paint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		FreeDrawHolder.setTempView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (FreeDrawHolder.getTempView() == this) {
			FreeDrawHolder.setTempView(null);
		}
		super.onDetachedFromWindow();
	}
}
