package com.dorlanex.handyNote.tools;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.freedraw.TempFreeDrawView;

import unnamed.ColorIndexUtil;
import unnamed.CommandManager;
import unnamed.DensityUtil;
import unnamed.DrawSettings;
import unnamed.FreeDrawAction;
import unnamed.FreeDrawData;
import unnamed.FreeDrawHolder;
import unnamed.MenuAction;
import unnamed.PointerAware;

/**
 * The free-drawing tool (mode 5): a drag draws a stroke on the page's TempFreeDrawView with the
 * default brush, colour and width (DrawSettings slot 0), one undoable FreeDrawAction. A tap draws
 * nothing: it picks the stroke under it and shows the free-drawing menu, or drops the pick.
 */
public class FreeDrawHandler implements PointerAware {
	/** The free-drawing menu's code (MenuAction). */
	static final String MENU_CODE = "FreeDrawMenuControl";
	/** The default setting's slot in DrawSettings. */
	static final int SETTING_TYPE = 0;
	/** How far, in dp of the page, a finger may shake in a tap. */
	static final int TAP_SLOP = 4;

	boolean bMove = true;
	private Path path;
	private Paint paint;
	private RectF bounds;
	private float downX, downY;
	private boolean moved;

	/**
	 * The paint of a new stroke, the default setting's: the pen has round ends, the marker square
	 * ones, and the highlighter is also see-through. A width index past the brush's widths takes
	 * its widest.
	 */
	protected Paint newPaint(Context context) {
		int value = DrawSettings.getInstance().getValue(SETTING_TYPE);
		int brush = value >>> ColorIndexUtil.BRUSH_SHIFT;
		float[] widths = DrawSettings.widthsFor(brush);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(brush == 0 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
		paint.setColor(context.getColor(DrawSettings.colorArray[ColorIndexUtil.colorIndex(value)]));
		if (brush == 2) {
			paint.setAlpha(0x60);
		}
		paint.setStrokeWidth(widths[Math.min(ColorIndexUtil.widthIndex(value), widths.length - 1)]);
		return paint;
	}

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		if (FreeDrawHolder.getTempView() == null) {
			return false;
		}
		downX = event.getX();
		downY = event.getY();
		moved = false;
		path = new Path();
		path.moveTo(downX, downY);
		bounds = new RectF(downX, downY, downX, downY);
		paint = newPaint(v.getContext());
		return true;
	}

	/**
	 * The stroke starts once the finger has gone past the tap slop, so a shaky tap stays a tap.
	 */
	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		TempFreeDrawView layer = FreeDrawHolder.getTempView();
		if (path == null || layer == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		if (!moved && Math.hypot(x - downX, y - downY) < DensityUtil.getInstance(v.getContext()).dpToPx(TAP_SLOP)) {
			return true;
		}
		moved = true;
		path.lineTo(x, y);
		bounds.union(x, y);
		layer.setPending(new FreeDrawData(path, paint, bounds));
		return true;
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		TempFreeDrawView layer = FreeDrawHolder.getTempView();
		if (path == null || layer == null) {
			return false;
		}
		layer.setPending(null);
		if (moved) {
			path.lineTo(event.getX(), event.getY());
			bounds.union(event.getX(), event.getY());
			onStroke(v, new FreeDrawData(path, paint, bounds));
		} else {
			onTap(layer, downX, downY);
		}
		return true;
	}

	/**
	 * A finished stroke becomes one undoable FreeDrawAction.
	 */
	protected void onStroke(View v, FreeDrawData stroke) {
		CommandManager.getInstance().execute(new FreeDrawAction(stroke));
	}

	/**
	 * A tap picks the stroke under it and shows the free-drawing menu, or drops the pick.
	 */
	protected void onTap(TempFreeDrawView layer, float x, float y) {
		if (layer.selectAt(x, y) != null) {
			MenuAction.showMenu(MENU_CODE, layer, (int) x, (int) y);
		} else {
			MenuAction.hideMenu();
		}
	}

	@Override
	public void clear() {
		path = null;
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
