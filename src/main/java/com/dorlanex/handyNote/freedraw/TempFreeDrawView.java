package com.dorlanex.handyNote.freedraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtil;
import unnamed.CommandManager;
import unnamed.FreeDrawControl;
import unnamed.FreeDrawData;
import unnamed.FreeDrawHolder;
import unnamed.MenuAction;
import unnamed.UndoableAction;

/**
 * The free-drawing layer of a page: it draws the page's strokes over its objects, and the stroke
 * being drawn until it is ended. It is the page's FreeDrawControl: the strokes picked with a tap
 * in the free-drawing mode are shown framed and can be deleted, cut or given another colour, each
 * one undoable step. While attached it is the one FreeDrawHolder.getTempView() returns.
 */
public class TempFreeDrawView extends View implements FreeDrawControl {

	/** How far from a stroke's box a tap still picks it, in pixels. */
	static final float PICK_SLOP = 8;

	private final List<FreeDrawData> strokes = new ArrayList<FreeDrawData>();
	private final List<FreeDrawData> selected = new ArrayList<FreeDrawData>();
	private final Paint framePaint = new Paint();
	/** The stroke being drawn, or null. */
	private FreeDrawData pending;

	public TempFreeDrawView(Context context) {
		super(context);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(ColorUtil.getDefaultColor());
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
	 * Takes a stroke off this view.
	 */
	public void erase(FreeDrawData drawing) {
		strokes.remove(drawing);
		selected.remove(drawing);
		invalidate();
	}

	/**
	 * Shows the stroke being drawn, or none for null.
	 */
	public void setPending(FreeDrawData drawing) {
		pending = drawing;
		invalidate();
	}

	/**
	 * Paints the strokes again.
	 */
	public void redraw() {
		invalidate();
	}

	/**
	 * Makes the topmost stroke at (x, y) the selection and answers it; with none there the
	 * selection is cleared and null answered.
	 */
	public FreeDrawData selectAt(float x, float y) {
		selected.clear();
		for (int i = strokes.size() - 1; i >= 0; i--) {
			FreeDrawData stroke = strokes.get(i);
			RectF box = new RectF(stroke.bounds);
			float slop = stroke.paint.getStrokeWidth() / 2 + PICK_SLOP;
			box.inset(-slop, -slop);
			if (box.contains(x, y)) {
				selected.add(stroke);
				break;
			}
		}
		invalidate();
		return selected.isEmpty() ? null : selected.get(0);
	}

	@Override
	public void deleteSelected() {
		List<FreeDrawData> after = new ArrayList<FreeDrawData>(strokes);
		after.removeAll(selected);
		change(after);
	}

	/**
	 * Nothing pastes strokes, so a cut takes them off the page as delete does.
	 */
	@Override
	public void cutSelected() {
		deleteSelected();
	}

	/**
	 * Gives the selected strokes the colour value, keeping their width and brush.
	 */
	@Override
	public void setProperties4Action(int value) {
		List<FreeDrawData> after = new ArrayList<FreeDrawData>(strokes);
		for (int i = 0; i < after.size(); i++) {
			FreeDrawData stroke = after.get(i);
			if (selected.contains(stroke)) {
				Paint paint = new Paint(stroke.paint);
				// The brush's transparency stays (a highlighter keeps showing what is under it).
				paint.setColor((value & 0xFFFFFF) | (stroke.paint.getAlpha() << 24));
				after.set(i, new FreeDrawData(stroke.path, paint, stroke.bounds));
			}
		}
		change(after);
	}

	/**
	 * Replaces the strokes with after through CommandManager, and ends the selection and its menu.
	 */
	private void change(List<FreeDrawData> after) {
		if (selected.isEmpty()) {
			return;
		}
		selected.clear();
		MenuAction.hideMenu();
		CommandManager.getInstance().execute(new StrokesCommand(this, new ArrayList<FreeDrawData>(strokes), after));
	}

	private void setStrokes(List<FreeDrawData> list) {
		strokes.clear();
		strokes.addAll(list);
		selected.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (FreeDrawData stroke : strokes) {
			canvas.drawPath(stroke.path, stroke.paint);
		}
		for (FreeDrawData stroke : selected) {
			float slop = stroke.paint.getStrokeWidth() / 2 + 1;
			canvas.drawRect(stroke.bounds.left - slop, stroke.bounds.top - slop, stroke.bounds.right + slop,
					stroke.bounds.bottom + slop, framePaint);
		}
		if (pending != null) {
			canvas.drawPath(pending.path, pending.paint);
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

	/**
	 * A change of the layer's strokes (delete, cut, colour): undo puts the earlier list back.
	 */
	private static final class StrokesCommand extends UndoableAction {
		private final TempFreeDrawView view;
		private final List<FreeDrawData> before;
		private final List<FreeDrawData> after;

		StrokesCommand(TempFreeDrawView view, List<FreeDrawData> before, List<FreeDrawData> after) {
			this.view = view;
			this.before = before;
			this.after = after;
		}

		@Override
		public void execute() {
			view.setStrokes(after);
		}

		@Override
		public void undo() {
			view.setStrokes(before);
		}
	}
}
