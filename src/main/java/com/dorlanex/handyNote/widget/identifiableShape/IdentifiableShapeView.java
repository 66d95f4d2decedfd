/*
 * Draws a shape object from properties of its bound control, read again on every onDraw, so a
 * property change shows after an invalidate without copying anything into the view. handleEvent
 * redraws for events of type 65537 while a control is bound and passes every other event to the
 * interface's default handling. The outline is rebuilt at the view's current width and height on
 * each draw, so resizing the view rescales the shape.
 */
package com.dorlanex.handyNote.widget.identifiableShape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.CheckBoxHolder;
import unnamed.ControlEvents;
import unnamed.PageContainer;
import unnamed.PaintKeys;
import unnamed.ShapeUtils;
import unnamed.TouchListener;

/**
 * A drawn shape on the page (the view of a RegularShapeModel): the outline stored in its model's
 * "points" and "segs", stretched over the view, painted by "paint_style" with "paint_fillColor"
 * and "paint_strokeColor" (ShapeContextMenu sets them).
 */
public class IdentifiableShapeView extends View implements CheckBoxHolder {

	private BSControl control;
	private PageContainer container;
	private WidgetSelectedTipView selectedTipView;
	/**
	 * One Paint serves both passes; style and colour are set again before each drawPath, so
	 * neither pass inherits the other's settings.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IdentifiableShapeView(Context context) {
		super(context);
		setOnTouchListener(new TouchListener());
	}

	@Override
	public BSControl getControl() {
		return control;
	}

	@Override
	public void setControl(BSControl control) {
		this.control = control;
	}

	@Override
	public PageContainer getParentContainer() {
		return container;
	}

	@Override
	public void setContainer(PageContainer container) {
		this.container = container;
	}

	@Override
	public void handleEvent(ControlEvents.ControlEvent event) {
		// With no control bound, even a type 65537 event goes to the default handling.
		if (event != null && event.type == 65537 && control != null) {
			invalidate();
		} else {
			CheckBoxHolder.super.handleEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before setControl binds a model.
		if (control == null) {
			return;
		}
		Path outline = ShapeUtils.toPath((String) control.getProperty("points"),
				(String) control.getProperty("segs"), getWidth(), getHeight());
		// A null style from the lookup fails neither test below, so both fill and outline are
		// drawn, as they are for FILL_AND_STROKE.
		Paint.Style style = PaintKeys.styleMap.get(control.getProperty("paint_style"));
		// The fill is drawn first so the outline lands on top of it.
		if (style != Paint.Style.STROKE) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorOf("paint_fillColor", Color.LTGRAY));
			canvas.drawPath(outline, paint);
		}
		if (style != Paint.Style.FILL) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colorOf("paint_strokeColor", Color.BLACK));
			canvas.drawPath(outline, paint);
		}
	}

	private int colorOf(String property, int defaultColor) {
		Object color = control.getProperty(property);
		// A missing colour, or one not stored as an Integer, falls back to the default: light grey
		// for the fill, black for the outline.
		return color instanceof Integer ? (Integer) color : defaultColor;
	}

	@Override
	public WidgetSelectedTipView getSelectedTipView() {
		return selectedTipView;
	}

	@Override
	public void setSelectedTipView(WidgetSelectedTipView tipView) {
		this.selectedTipView = tipView;
	}
}
