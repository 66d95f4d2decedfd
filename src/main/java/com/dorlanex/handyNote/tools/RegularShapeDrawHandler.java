/*
 * Draws a regular shape by dragging. pointerDown clears the selection and records the start point,
 * and pointerMove only notes that the finger moved. pointerUp builds the shape from the box
 * spanned by the start and up points. The shape's vertices and segments are computed in that box
 * moved to the origin and turned into strings. They are stored, with the box's place and size, on
 * a RegularShapeModel whose parent is the page's control, and a CreateObjectAction adds it to the
 * page. A tap, or a drag narrower or shorter than the touch slop, creates nothing.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.RegularShapeModel;

import unnamed.AppContext;
import unnamed.CreateObjectAction;
import unnamed.PageView;
import unnamed.PaintKeys;
import unnamed.ShapeResult;
import unnamed.ShapeUtils;
import unnamed.PointerAware;

public class RegularShapeDrawHandler implements PointerAware {
	PointF mStartPoint = new PointF();
	/**
	 * Shape kind passed to ShapeUtils.createShape and stored as "shapeId"; nothing here changes it
	 * from 4.
	 */
	int mShapeId = 4;
	/**
	 * Cleared on each down and set by any move; pointerUp draws only when it is set.
	 */
	boolean bMoved = false;
	
	boolean bMove = true;
	
	@Override
	public boolean pointerDown(View view, MotionEvent event) {
		PageView pageView = AppContext.getCurrentPage();
		pageView.getManager().deselectAll();
		// Page coordinates (the page is the view touched), so that the shape is placed where it
		// is drawn, and the corner taken from the up point in pointerUp uses the same space.
		float x = event.getX();
		float y = event.getY();
		mStartPoint.x = x;
		mStartPoint.y = y;
		bMoved = false;
		return true;
	}
	
	@Override
	public boolean pointerMove(View view, MotionEvent event) {
		bMoved = true;
		return true;
	}
	
	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		if (!bMoved) {
			return true;
		}
		PageView pageView = AppContext.getCurrentPage();
		if (pageView == null) {
			return true;
		}
		PointF pt = new PointF(event.getX(), event.getY());
		// 图形最终的Rect
		RectF containerRect = ShapeUtils.rectFromPoints(mStartPoint, pt);
		// A drag within the touch slop either way is a tap, too small for a shape.
		int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		if (containerRect.width() < slop || containerRect.height() < slop) {
			return true;
		}
		
		// 恢复原始的RectF，<0,0,width,height>，原始图形
		RectF rf = new RectF(containerRect);
		// Example: a containerRect of (100,50,160,90) becomes (0,0,60,40), so points and segments
		// are relative to the shape's own corner while left/top keep 100 and 50.
		rf.offset(-rf.left, -rf.top);
		// 计算图形的头点与路径
		ShapeResult points = ShapeUtils.createShape(mShapeId, rf);
		// 将图形的头点生成规则顺序的点字符串
		String strPoints = ShapeUtils.pointsToString(ShapeUtils.sortPoints(points.points));
		// 将路径生成字符串
		String strSegs = ShapeUtils.segmentsToString(points.segments);
		RegularShapeModel model = new RegularShapeModel();
		model.setParent((Container) pageView.getControl());
		model.setProperty("shapeId", mShapeId);
		// The int casts truncate, so a left of 100.7 is stored as 100.
		model.setProperty("left", (int)(containerRect.left));
		model.setProperty("top", (int)(containerRect.top));
		model.setProperty("width", (int)(containerRect.width()));
		model.setProperty("height", (int)(containerRect.height()));
		model.setProperty("points", strPoints);
		model.setProperty("segs", strSegs);
		// The new shape is stored as filled, not stroked.
		model.setProperty("paint_style", PaintKeys.styleToKey(Paint.Style.FILL));
		
		new CreateObjectAction(pageView, model).execute();
		return true;
	}
	
	@Override
	public void clear() {
	}

	@Override
	public boolean isMove() {
		return bMove;
	}
}
