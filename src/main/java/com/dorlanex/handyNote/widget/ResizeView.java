/*
 * Draws and drives the selection frame shown around a selected object: a rectangle inset by one
 * handle size inside the view, with up to eight circular handles, a move and a rotate affordance,
 * an optional drag preview and an angle readout. The frame's geometry lives in contentRect and the
 * handle objects. setHitRegion rebuilds the rotated hit region and reconfigures every handle, and
 * updateHandlePoints then caches the handle centers. getHitType sorts touches into numeric hit
 * types, and resizeByDrag and applyRotation turn them into a new contentRect and new layout
 * margins. beginRotate or getRotatedBounds snapshot the gesture-start rectangle and margins that
 * later drag steps measure from, and endRotate clears them.
 */
package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.drag.DragObjView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.AngleUtil;
import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ColorUtil;
import unnamed.DensityUtil;
import unnamed.Geometry;
import unnamed.MenuAction;
import unnamed.PageLimits;
import unnamed.R;
import unnamed.ResizeGeometry;
import unnamed.ResizeHandle;
import unnamed.RotationUtil;
import unnamed.SelectionManager;
import unnamed.ToolState;

/**
 * Hit types used across the class: 0 is no hit, 1 moves the object, 2 to 9 are the handles
 * registered in setCircleShape, 20 rotates, and 21 is the bottom-middle handle while dragging.
 */
public class ResizeView extends WidgetSelectedTipView {

	/**
	 * Maps hit type to handle and is filled by setCircleShape at the end of every setHitRegion;
	 * updateHandlePoints reads handles back through it, so it must run after setHitRegion.
	 */
	Map<Integer, ResizeHandle> handleMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Static and overwritten by each constructor with 24dp in pixels, so all instances share the
	 * last value; it is also the inset between the view edge and contentRect on every side.
	 */
	public static int handleSize = 24;
	public static int handleRadius = 12;
	/**
	 * Set only once, to 72dp in pixels, by the first constructor that finds it at 0;
	 * getEnabledEdges and isTiny compare the control's real size against it.
	 */
	public static int minSize = 0;
	/**
	 * Shared by all instances; holds the latest result from pickHandle or getHitType, and
	 * getHitType resets it to 0 before testing handles.
	 */
	public static int lastHitType = 0;
	private Paint strokePaint;
	private Paint transparentPaint;
	private Paint fillPaint;
	private Paint handlePaint;
	private Paint highlightPaint;
	private Paint textPaint;
	private MaskFilter embossFilter;

	/**
	 * Last touch position passed to rememberTouch.
	 */
	private int touchX;
	private int touchY;
	
	/**
	 * Frame rotation in degrees. It is copied from the control on construction and in initHandles,
	 * and changed by setLayoutParams, applyRotation and the normalization at the start of
	 * resizeByDrag.
	 */
	public float angle;

	/**
	 * Left and top margins most recently written to the layout params; a value of 0 counts as
	 * unset, so getAnchorX and getAnchorY fall back to the view's position.
	 */
	private float anchorX;
	private float anchorY;
	/**
	 * Unrotated content rectangle in view coordinates, always starting at (handleSize, handleSize)
	 * so that one handle's width of padding surrounds it.
	 */
	public RectF contentRect;
	
	private ResizeHandle topLeftHandle;
	private ResizeHandle topRightHandle;
	private ResizeHandle bottomLeftHandle;
	private ResizeHandle bottomRightHandle;
	private ResizeHandle midLeftHandle;
	private ResizeHandle midRightHandle;
	private ResizeHandle midTopHandle;
	private ResizeHandle midBottomHandle;

	private Bitmap pointBitmap;
	private Bitmap moveBitmap;
	private Bitmap moreBitmap;
	private Bitmap lockedBitmap;
	private Bitmap rotateBitmap;
	
	/**
	 * Rotated outline of the padded frame and the region built from it, both rebuilt by
	 * setHitRegion; used for move hits, containsPoint and the position of the angle readout.
	 */
	public Region hitRegion;
	public Path hitPath;
	
	/**
	 * Assigned the screen size array in initHandles.
	 */
	public int[] screenLocation = new int[2];
	
	/**
	 * moveHover swaps the top-left handle to the move icon and makes it report hit type 1;
	 * allowRotate does the same for the top-right handle with the rotate icon and hit type 20.
	 */
	boolean moveHover;
	boolean allowRotate;	
	/**
	 * When set, onDraw draws the holder's drag bitmap through previewMatrix under the frame.
	 */
	boolean showPreview;
	Matrix previewMatrix = new Matrix();
	
	/**
	 * While dragging, the bottom-middle handle shows the more icon and is hit-tested first as type
	 * 21. proportional locks the aspect ratio for bottom-right drags and is true only at multiples
	 * of 180 degrees. showAngle turns on the angle readout.
	 */
	boolean dragging;
	boolean proportional;
	boolean showAngle;
	
	/**
	 * Invalidates only the square around the top-left handle, the one area whose icon changes.
	 */
	public void beginMoveHover() {
		moveHover = true;
		invalidate(new Rect((int)(topLeftHandle.centerX - topLeftHandle.radius), (int)(topLeftHandle.centerY - topLeftHandle.radius), (int)(topLeftHandle.centerX + topLeftHandle.radius), (int)(topLeftHandle.centerY + topLeftHandle.radius)));
	}
	
	/**
	 * Both toggle the dragging state, which changes how the bottom-middle handle draws and hits,
	 * so the whole view is redrawn.
	 */
	public void startDrag() {
		dragging = true;
		invalidate();
	}
	
	public void stopDrag() {
		dragging = false;
		invalidate();
	}

	/**
	 * Configures the caller's Paint in place as the grey, round-jointed frame stroke. This must
	 * come before initSize, because initHandles copies its color into handlePaint. The static
	 * handle sizes are also recomputed from density here, before initSize lays the handles out
	 * with them.
	 */
	public ResizeView(Context context, CheckBoxHolder holder, Paint paint) {
		super(context, null, holder);
		this.strokePaint = paint;
		if(holder.getControl() != null)
			this.angle = holder.getControl().angle;
		if(minSize == 0) {
			minSize = DensityUtil.getInstance(context).dpToPx(6 * 12);
		}
		handleSize = DensityUtil.getInstance(context).dpToPx(24);
		handleRadius = ResizeView.handleSize / 2;
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
		this.strokePaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
		this.strokePaint.setColor(Color.rgb(124, 124, 124)); 

		textPaint = new TextPaint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.RED);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(48);
		initSize();

		highlightPaint = new Paint(strokePaint);
		highlightPaint.setColor(Color.RED);

		embossFilter = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f, 6, 3.5f);

		highlightPaint.setMaskFilter(embossFilter);
		if(pointBitmap == null) pointBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.resize_point);
		if(moveBitmap == null) moveBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.move_normal);
		if(moreBitmap == null) moreBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.resize_more);
		if(lockedBitmap == null) lockedBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.resize_locked);
		if(rotateBitmap == null) rotateBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.rotate_normal);

		moveHover = false;
		allowRotate = holder.getControl().allowRotate();
	}
	
	public final RectF getContentRect() {
		return contentRect;
	}
	
	/**
	 * Rebuilds the frame for a content size of w by h pixels, placing handles at the corners and
	 * edge midpoints of contentRect, which starts handleSize in from the view origin. For example,
	 * with handleSize 24, w 200 and h 100, contentRect is (24, 24, 224, 124) and the left-middle
	 * handle sits at y = 124 / 2 + 12 = 74, the middle of 24..124. The handles must exist before
	 * setHitRegion configures them and fills handleMap, which updateHandlePoints then reads.
	 */
	public final void initHandles(int w, int h) {
		if(this.holder != null && this.holder.getControl() != null) {
			this.angle = this.holder.getControl().angle;
		}
		 
		screenLocation = AppContext.getScreenSize(getContext());
		
		allowRotate = holder.getControl().allowRotate();
		
		// The aspect lock is offered only at multiples of 180 degrees and only when the control
		// allows proportional zoom.
		proportional = angle % 180 == 0 && holder.getControl().allowProportionalZoom();
		
		int left = handleSize - 0;
		int right = (int) (left + w);
		int top = handleSize - 0;
		int bottom = (int) (top + h);

		handlePaint = new Paint();
		handlePaint.setColor(strokePaint.getColor());
		handlePaint.setAntiAlias(true);
		handlePaint.setFilterBitmap(true);
		handlePaint.setDither(true);
		handlePaint.setStyle(Paint.Style.FILL);

		contentRect = new RectF(left, top, right, bottom);
		
		transparentPaint = new Paint();
		transparentPaint.setColor(0x00000000);

		fillPaint = new Paint();
		fillPaint.setColor(ColorUtil.getDefaultColor());
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		
		topLeftHandle = new ResizeHandle(handleSize, handleSize, handleRadius, handlePaint);
		topRightHandle = new ResizeHandle(right, handleSize, handleRadius, handlePaint);
		bottomLeftHandle = new ResizeHandle(handleSize, bottom, handleRadius, handlePaint);
		bottomRightHandle = new ResizeHandle(right, bottom, handleRadius, handlePaint);
		// bottom / 2 + handleRadius equals handleSize + h / 2 because handleRadius is half of
		// handleSize, apart from integer rounding.
		midLeftHandle = new ResizeHandle(handleSize, bottom / 2 + handleRadius, handleRadius, handlePaint);
		midRightHandle = new ResizeHandle(right, bottom / 2 + handleRadius, handleRadius, handlePaint);
		midTopHandle = new ResizeHandle(right / 2 + handleRadius, handleSize, handleRadius, handlePaint);
		midBottomHandle = new ResizeHandle(right / 2 + handleRadius, bottom, handleRadius, handlePaint);

		setHitRegion();
		updateHandlePoints();
	}
	
	/**
	 * Size of the whole unrotated frame: contentRect plus one handleSize of padding on each side,
	 * so 200 by 100 content gives 248 by 148.
	 */
	private float[] getPaddedSize() {
		return new float[] {contentRect.width() + handleSize * 2, contentRect.height() + handleSize * 2};
	}
	
	/**
	 * Does nothing without a control, leaving contentRect and the handles as they were.
	 */
	public final void initSize() {
		if(this.holder.getControl() != null) {
			int[] initWH = this.holder.getControl().getRealWH();
			initHandles(initWH[0], initWH[1]);
		}
	}
	
	private ResizeHandle getHandle(int type) {
		return handleMap.get(type);
	}
	
	/**
	 * Rebuilds the hit path from the padded frame, turned by angle about its own center and
	 * shifted by dx, dy so that it sits centered in the rotated bounding box that onMeasure sizes
	 * the view to. At angle 0 no transform is applied and the region is the padded rectangle
	 * itself. onDraw applies the same translate and rotate, so the region lines up with what is
	 * drawn. Each handle is then configured with its hit type and the same transform, and
	 * handleMap is refreshed.
	 */
	public void setHitRegion() {
		float[] size = getRotatedSize();
		float[] paddedSize = getPaddedSize();
		float w = size[0];
		float h = size[1];
		float dx = 0;
		float dy = 0;
		// dx and dy are half the difference between the bounding box and the padded frame; both
		// stay 0 when the frame is not turned.
		if(angle != 0) {
			float[] s = getPaddedSize();
			dx = w / 2 - s[0] / 2;
			dy = h / 2 - s[1] / 2;
		}
		
		float centerX = paddedSize[0] / 2;
		float centerY = paddedSize[1] / 2;
		
		hitRegion = new Region();
		hitPath = new Path();
		hitPath.addRect(0, 0, paddedSize[0], paddedSize[1], Path.Direction.CW);
		if(angle != 0) {
			Matrix m = new Matrix();
			// With pre-concatenation, points are rotated first and translated second.
			m.preTranslate(dx, dy);
			m.preRotate(this.angle, centerX, centerY);
			hitPath.transform(m);
		}
		
		RectF r = new RectF();
		hitPath.computeBounds(r, true);
		Rect rect = new Rect();
		r.round(rect);
		// The clip region is the rounded bounds of the path, so the region follows the rotated
		// outline.
		hitRegion.setPath(hitPath, new Region(rect));
		
		topLeftHandle.configure(2, angle, centerX, centerY, dx, dy);
		topRightHandle.configure(3, angle, centerX, centerY, dx, dy);
		bottomLeftHandle.configure(4, angle, centerX, centerY, dx, dy);
		bottomRightHandle.configure(5, angle, centerX, centerY, dx, dy);
		midTopHandle.configure(9, angle, centerX, centerY, dx, dy);
		midLeftHandle.configure(6, angle, centerX, centerY, dx, dy);
		midRightHandle.configure(7, angle, centerX, centerY, dx, dy);
		midBottomHandle.configure(8, angle, centerX, centerY, dx, dy);
		setCircleShape();
	}

	/**
	 * Stores the touch point and passes pos through unchanged, so it can wrap a returned value.
	 */
	public final int rememberTouch(int pos, int x, int y) {
		touchX = x;
		touchY = y;
		return pos;
	}
	
	/**
	 * Offset of the handle padding after rotation, as given by RotationUtil.rotateSize for a
	 * handleSize square.
	 */
	public final float[] getHandleOffset() {
		return RotationUtil.rotateSize(angle, handleSize, handleSize);
	}
	
	public final float getAnchorX() {
		return anchorX > 0 ? anchorX : (float) this.getLeft();
	}
	
	public final float getAnchorY() {
		return anchorY > 0 ? anchorY : (float) this.getTop();
	}

	public void setDrawViewState(boolean f) {
		
	}
	
	/**
	 * Draws in the same rotated space as setHitRegion: shift by half the bounding-box growth, then
	 * rotate about the padded frame's center. At angle 0 the array stays all zero, so both calls
	 * leave the canvas unchanged. Handles are drawn only when the frame is editable. A tiny object
	 * gets just the bottom-right handle; otherwise the middle handles follow getEnabledEdges.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		float[] center = new float[4]; 
		if(angle != 0) {
			float[] s = getPaddedSize();
			float[] size = getRotatedSize();
			center[0] = s[0] / 2;
			center[1] = s[1] / 2; 
			center[2] = (size[0] - s[0]) / 2;
			center[3] = (size[1] - s[1]) / 2;
		}				
		canvas.translate(center[2], center[3]);
		canvas.rotate(angle, center[0], center[1]);
		if(showPreview && holder != null) {
			Bitmap b = DragObjView.getDragBitmap((View) holder);
			if(b !=null) canvas.drawBitmap(b, previewMatrix, null);
		}
		canvas.drawRect(contentRect, strokePaint);
		if(pointBitmap != null) {
			// While dragging, the bottom-middle handle shows the more icon here, and its normal
			// icon is skipped further down.
			if(dragging) midBottomHandle.draw(canvas, moreBitmap);
			if(isEditable()) {
				if(isTiny()) { 
					if(proportional) bottomRightHandle.draw(canvas, lockedBitmap);
					else bottomRightHandle.draw(canvas, pointBitmap);
				} else {
					// With several objects selected, the top-left and top-right handles keep the
					// plain icon instead of the move and rotate icons.
					boolean multi = SelectionManager.getSelection().hasMultiple();
					bottomLeftHandle.draw(canvas, pointBitmap);
					if(multi || !moveHover) topLeftHandle.draw(canvas, pointBitmap);
					else topLeftHandle.draw(canvas, moveBitmap);
					if(multi || !allowRotate) topRightHandle.draw(canvas, pointBitmap);
					else topRightHandle.draw(canvas, rotateBitmap);
					if(proportional) bottomRightHandle.draw(canvas, lockedBitmap);
					else bottomRightHandle.draw(canvas, pointBitmap);
					// Indices are 0 left, 1 top, 2 right, 3 bottom.
					boolean[] edges = getEnabledEdges();
					if(edges[0]) midLeftHandle.draw(canvas, pointBitmap);
					if(edges[2]) midRightHandle.draw(canvas, pointBitmap);
					if(edges[1]) midTopHandle.draw(canvas, pointBitmap);
					if(!dragging && edges[3]) midBottomHandle.draw(canvas, pointBitmap);
				}
			}
		}
		// The angle readout is drawn after restore so the text stays upright.
		canvas.restore();
		if(showAngle) {
			String s = new StringBuilder().append(((int)angle)).append("°").toString();
			Rect rect = new Rect();
			textPaint.getTextBounds(s, 0, s.length(), rect);
			int th = rect.bottom - rect.top;
			// Puts the baseline where the text bounds are vertically centered: height - l works
			// out to height / 2 - (top + bottom) / 2 of the measured bounds, apart from integer
			// rounding.
			int l = rect.bottom + (getHeight() - th)/2;
			canvas.drawText(s, getCenter()[0], getHeight() - l, textPaint);
		}
		
	}
	
	public static void noop() {}
	
	/**
	 * True only when a control exists and reports itself locked.
	 */
	public final boolean isLocked() {
		return this.holder != null && this.holder.getControl() != null && this.holder.getControl().isLock();
	}
	
	/**
	 * False when the object is locked or the tool state is in any of the four listed modes; then
	 * no handles are drawn and every hit except the dragging case comes back as 0.
	 */
	private boolean isEditable() {
		if(isLocked() 
				|| ToolState.getState().getMode() == 15L
				|| ToolState.getState().getMode() == 39L
				|| ToolState.getState().getMode() == 42L
				|| ToolState.getState().getMode() == 43L) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Returns 21 for the bottom-middle handle while dragging, even when the frame is not editable;
	 * otherwise it returns the getHitType result and stores it in lastHitType.
	 */
	public final int pickHandle(int x, int y) {
		if(dragging) {
            if(midBottomHandle.hitTest(x, y) != -1) return 21;
		}
		int type = 0;
		if (!isEditable()) {
			return type;
		}
		type = getHitType(x, y);
		lastHitType = type;
		return type;
	}
	
	/**
	 * Tests handles in a fixed priority, so where circles overlap on a small frame the earlier one
	 * wins: bottom-right, bottom-middle, right, top-right, top-left, top, bottom-left, left.
	 * Middle handles count only when getEnabledEdges keeps them, and the bottom-middle one is
	 * skipped while dragging because the check above already claims it. When every handle misses,
	 * the result is still 1 if the point falls inside hitRegion, so the frame body acts as a move
	 * target; otherwise it is 0.
	 */
	@Override
	public final int getHitType(int x, int y) {
		int type = 0;
		if(dragging) {
			if(midBottomHandle.hitTest(x, y) != -1) return 21;
		}
		if (!isEditable()) {
			return type;
		}
		
		Rect localRect = new Rect();
		this.getGlobalVisibleRect(localRect);
		
		if(dragging) {			
            if(midBottomHandle.hitTest(x, y) != -1) return 21;
		}
		
		lastHitType = 0;
		
		boolean onHandle = true;
		if(isTiny()) { 
			if(bottomRightHandle.hitTest(x, y) != -1) type = bottomRightHandle.type;
			else onHandle = false;
		} else {
			boolean[] edges = getEnabledEdges();	
			if(bottomRightHandle.hitTest(x, y) != -1) type = bottomRightHandle.type;
			else if(!dragging && edges[3] && midBottomHandle.hitTest(x, y) != -1) type = midBottomHandle.type;
			else if(edges[2] && midRightHandle.hitTest(x, y) != -1) type = midRightHandle.type;
			else if(topRightHandle.hitTest(x, y) != -1) type = allowRotate ? 20 : topRightHandle.type;
			else if(topLeftHandle.hitTest(x, y) != -1) type = moveHover ? 1 : topLeftHandle.type;
			else if(edges[1] && midTopHandle.hitTest(x, y) != -1) type = midTopHandle.type;
			else if(bottomLeftHandle.hitTest(x, y) != -1) type = bottomLeftHandle.type;
			else if(edges[0] && midLeftHandle.hitTest(x, y) != -1) type = midLeftHandle.type;
			else onHandle = false;
		}
		
		if(!onHandle) {
			// Anywhere else inside the frame moves the object
			boolean inside = hitRegion != null ? hitRegion.contains(x, y) : false;
			type = inside ? 1 : 0;
		}
		lastHitType = type;
		return type;
	}

	/**
	 * Tests against the view's on-screen rectangle with its edges included, so x and y must be in
	 * the same global coordinates.
	 */
	@Override
	public final boolean isInsideBounds(int x, int y) {	
		Rect localRect = new Rect();
		this.getGlobalVisibleRect(localRect);
		if (x < localRect.left || x > localRect.right) return false;
		if (y < localRect.top || y > localRect.bottom) return false;
		return true;
	}

	@Override
	public void setLayoutParams(int x, int y) {
		this.setLayoutParams(x, y, this.angle);
	}
	
    @Override
    public void setLayoutParams(int x, int y, float dragAngle) {
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
    	// Without existing params, a wrap-content RelativeLayout params is created, matching the
    	// cast above.
    	if(lp == null) lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	if(dragAngle != this.angle) {
    		this.angle = dragAngle;
    		initSize();
    	}
    	float[] ds = RotationUtil.rotateSize(this.angle, handleSize, handleSize);
		x -= ds[0];
		y -= ds[1]; 
    	lp.leftMargin = (int) x;
    	lp.topMargin = (int) y;

		this.setLayoutParams(lp);
		anchorX = lp.leftMargin;
		anchorY = lp.topMargin;

		MenuAction.refreshMenu(this);
    }
    
	/**
	 * Sizes the view to the bounding box of the rotated padded frame; a non-positive dimension
	 * falls back to the superclass measurement of the spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float[] size = getRotatedSize();
		int w = (int) size[0];
		int h = (int) size[1];
		if(w <= 0) w = super.measureWidth(widthMeasureSpec);
		if(h <= 0) h = super.measureHeight(heightMeasureSpec);
		this.setMeasuredDimension(w, h);
	}
	
	/**
	 * Bounding size of the padded frame at the current angle, as computed by
	 * RotationUtil.rotateSize, returned in a new two-element array.
	 */
	private float[] getRotatedSize() {
		float[] s = getPaddedSize();
		s = RotationUtil.rotateSize(angle, s[0], s[1]);
		return new float[] {s[0], s[1]};
	}
	
	/**
	 * Snapshot of each handle's bounds center plus the hit region center, taken by
	 * updateHandlePoints and read by applyRotation and ResizeGeometry.resizeHandleBounds.
	 */
	public static final class HandlePoints {
		public float[] bottomLeft = {0, 0};
		public float[] topLeft = {0, 0};
		public float[] topRight = {0, 0};
		public float[] bottomRight = {0, 0};
		public float[] midLeft = {0, 0};
		public float[] midTop = {0, 0};
		public float[] midRight = {0, 0};
		public float[] midBottom = {0, 0};
		public float[] center = {0, 0};
	}
    
	private HandlePoints handlePoints;
	
	/**
	 * Center of the hit region's integer bounds; setHitRegion must have run first.
	 */
	private float[] getCenter() {
		Rect rect = hitRegion.getBounds();
		return new float[] {rect.centerX(), rect.centerY()};
	}
	
	/**
	 * Decides which middle handles may show and be hit, as {left, top, right, bottom}. With a 72px
	 * minSize, a 60 by 300 object has an area of 18000, above 5184, but a width of 60, at most 72,
	 * so top and bottom turn off while left and right stay on. An area at or below minSize squared
	 * turns all four off, and having no control leaves all four on.
	 */
	private boolean[] getEnabledEdges() {
		boolean[] result = new boolean[] {true, true, true, true};
		if(this.holder == null || this.holder.getControl() == null) return result;
		int[] initWH = this.holder.getControl().getRealWH();
		if(initWH[0] * initWH[1] <= minSize * minSize) {
			for (int i = 0; i < result.length; i++) {
				result[i] = false;
			}
			return result;
		}
		if(initWH[0] <= minSize) {
			result[1] = false;
			result[3] = false;
		}
		if(initWH[1] <= minSize) {
			result[0] = false;
			result[2] = false;
		}
		return result;
	}
	
	/**
	 * Uses the same area test as getEnabledEdges; a tiny frame shows and accepts only the
	 * bottom-right handle.
	 */
	private boolean isTiny() {
		if(this.holder == null || this.holder.getControl() == null) return false;
		int[] initWH = this.holder.getControl().getRealWH();
		return initWH[0] * initWH[1] <= minSize * minSize;
	}
	
	/**
	 * Looks handles up by hit type through handleMap, so setCircleShape must have run first, and
	 * replaces handlePoints with a new snapshot.
	 */
	private void updateHandlePoints() {
		ResizeHandle b = getHandle(4);
		ResizeHandle tl = getHandle(2);
		ResizeHandle tr = getHandle(3);
		ResizeHandle br = getHandle(5);
		ResizeHandle ml = getHandle(6);
		ResizeHandle mt = getHandle(9);
		ResizeHandle mr = getHandle(7);
		ResizeHandle mb = getHandle(8);
				
		handlePoints = new HandlePoints();
		
		RectF r = b.getBounds();
		handlePoints.bottomLeft[0] = r.centerX();
		handlePoints.bottomLeft[1] = r.centerY();
		r = tl.getBounds();
		handlePoints.topLeft[0] = r.centerX();
		handlePoints.topLeft[1] = r.centerY();
		r = tr.getBounds();
		handlePoints.topRight[0] = r.centerX();
		handlePoints.topRight[1] = r.centerY();
		r = br.getBounds();
		handlePoints.bottomRight[0] = r.centerX();
		handlePoints.bottomRight[1] = r.centerY();
		r = ml.getBounds();
		handlePoints.midLeft[0] = r.centerX();
		handlePoints.midLeft[1] = r.centerY();
		r = mt.getBounds();
		handlePoints.midTop[0] = r.centerX();
		handlePoints.midTop[1] = r.centerY();
		r = mr.getBounds();
		handlePoints.midRight[0] = r.centerX();
		handlePoints.midRight[1] = r.centerY();
		r = mb.getBounds();
		handlePoints.midBottom[0] = r.centerX();
		handlePoints.midBottom[1] = r.centerY();
		handlePoints.center = getCenter();
	}
	
	/**
	 * Gesture-start state: rotatedBounds copies contentRect and origin holds the anchor margins.
	 * Resize and rotate steps measure from these rather than from live values, so their dx and dy
	 * are totals since the gesture began.
	 */
	public RectF rotatedBounds;
	public float[] origin;
	public float baseAngle;
	
	/**
	 * Starts a gesture; baseAngle is set 180 degrees below the current angle, and applyRotation
	 * adds the snapped turn to it.
	 */
	public final void beginRotate() {
		rotatedBounds = new RectF(contentRect);
		origin = new float[] {this.getAnchorX(), this.getAnchorY()};
		baseAngle = angle - 180;
		updateHandlePoints();
	}
	
	/**
	 * Clears the snapshot so the next gesture takes a new one, and hides the angle readout.
	 */
	public final void endRotate() {
		rotatedBounds = null;
		origin = null;
		baseAngle = angle;
		showAngle = false;
		setDrawViewState(false);
	}
	
	/**
	 * Takes the snapshot lazily when a gesture starts without beginRotate.
	 */
	private RectF getRotatedBounds() {
		if(rotatedBounds == null) rotatedBounds = new RectF(contentRect);
		if(origin == null) origin = new float[] {this.getAnchorX(), this.getAnchorY()};
		return rotatedBounds;
	}
	
	public void setDrawRotateAngle(boolean show) {
		showAngle = show;
	}
	   
	/**
	 * Turns the frame by dragging the top-right handle, where x, y is the finger's offset from
	 * that handle's cached center. The turn is the difference of two AngleUtil.angleBetween
	 * results around the cached frame center, wrapped into 0..360. Turns below 2 degrees are
	 * ignored, and the rest snap to multiples of 5. The margins then shift by half the
	 * bounding-box change so the frame stays centered. Returns true only when an angle was
	 * applied.
	 */
	public final boolean applyRotation(float x, float y) {
		showAngle = true;
		Geometry.Point start = new Geometry.Point(handlePoints.topRight[0], handlePoints.topRight[1]);
		Geometry.Point center = new Geometry.Point(handlePoints.center[0], handlePoints.center[1]);
		Geometry.Point moved = new Geometry.Point(start.x + x, start.y + y);
		PointF movedPoint = new PointF(moved.x, moved.y);
		PointF centerPoint = new PointF(center.x, center.y);
		PointF startPoint = new PointF(start.x, start.y);
		float angleBetween = AngleUtil.angleBetween(movedPoint, centerPoint);
		float angleP = AngleUtil.angleBetween(centerPoint, startPoint);
		float newAngle = (angleBetween - angleP) % 360;
		if(newAngle < 0) newAngle += 360;

		int adjustedAngle = (int)newAngle;
		if(adjustedAngle < 2) return false;
		
		// Snap to multiples of 5 degrees
		int aj = adjustedAngle % 5;
		// Remainders 4 and 1 round to the nearest multiple and 0 stays, while 2 and 3 are
		// rejected: 49 becomes 50, 51 becomes 50, and 47 returns false.
		if(aj == 0 || aj == 4 || aj == 1) {
			if(aj == 4) adjustedAngle += 1;
			else if(aj == 1) adjustedAngle -= 1;
		} else {
			return false;
		}

		// The turn is added to baseAngle and wrapped back into 0..360; for example, a baseAngle of
		// -150 and a turn of 50 give -100, which becomes 260.
		this.angle = (float) ((adjustedAngle + baseAngle) % 360);
		if(this.angle < 0) this.angle += 360;

		rotatedBounds = getRotatedBounds();
		// Bounding size of the snapshot frame at baseAngle, compared below with the size at the
		// new angle.
		float[] paddedSize = {rotatedBounds.width() + handleSize * 2, rotatedBounds.height() + handleSize * 2};
		float[] s = RotationUtil.rotateSize(baseAngle, paddedSize[0], paddedSize[1]);
		
		paddedSize[0] = s[0];
		paddedSize[1] = s[1];
		s = getRotatedSize();
		// Half the bounding-box change; moving the margins left and up by it keeps the box's
		// center where it was at gesture start.
		float dx = (s[0] - paddedSize[0]) / 2;
		float dy = (s[1] - paddedSize[1]) / 2;
		setHitRegion();
		float left = origin[0] - dx;
		float top = origin[1] - dy;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		// Params are replaced only when a margin actually moves.
		if(left != lp.leftMargin || top != lp.topMargin) {
			lp.leftMargin = (int) left;
			lp.topMargin = (int) top;
			anchorX = lp.leftMargin;
			anchorY = lp.topMargin;
			setLayoutParams(lp);
		}
		requestLayout();
		invalidate();
		return true;
	}
    
	/**
	 * Resizes the frame from a drag of handleType by the total offset dx, dy since gesture start,
	 * measured against the snapshot from getRotatedBounds. Axis-aligned angles use
	 * computeHandleOffsets after remapping which edge the handle acts as; other angles delegate to
	 * ResizeGeometry. Both paths clamp to the screen, and for word-processing containers to
	 * PageLimits.maxWidth. They reject sizes below the control's minimums, rebuild contentRect,
	 * the handles and the hit region, and set the margins from the snapshot origin.
	 */
	public final boolean resizeByDrag(int handleType, float dx, float dy) {
		// Folds angles of 360 and above back into range before the axis-aligned test.
		angle = angle >= 360 ? angle % 360 : angle;
		if(angle == 0 || angle == 90 || angle == 180 || angle == 270) { 
			angle = angle%360;
			boolean e = angle == 0 || angle == 90 || angle == 180 || angle == 270;
			if(e == false) return false;
			RectF rect = getRotatedBounds();
			float ol = handleSize;
			float ot = handleSize;
			float ow = rect.width();
			float oh = rect.height();

			// The aspect lock applies only to the bottom-right handle, and the larger signed
			// offset drives the other one. For ow 200, oh 100, dx 40 and dy 10, dy becomes 100 *
			// 40 / 200 = 20.
			if(this.proportional && handleType == 5 && dx / (1.0f * ow) != dy / (1.0f * oh)) {
				if(dx > dy) {
					dy = oh * (dx / (1.0f * ow));
				} else {
					dx = ow * (dy / (1.0f * oh));
				}
			}
			
			// Index scheme from mapHandleType: 1 top-left, 2 left, 3 bottom-left, 4 top-right, 5
			// right, 6 bottom-right, 7 top, 8 bottom.
			int type = mapHandleType(handleType);
			// xGrows and yGrows are set when the drag makes that side larger: a left handle moving
			// left, a right handle moving right, and likewise for top and bottom.
			boolean xGrows = false;
			switch(type) {
			case 1:
			case 2:
			case 3:
				xGrows = dx < 0;
				break;
			case 4:
			case 5:
			case 6:
				xGrows = dx > 0;
				break;
			}
			boolean yGrows = false;
			switch(type) {
			case 1:
			case 4:
			case 7:
				yGrows = dy < 0;
				break;
			case 3:
			case 6:
			case 8:
				yGrows = dy > 0;
				break;
			}
			
			// A frame smaller than one handle in both directions may only grow.
			if(ow < handleSize && xGrows == false && yGrows == false && oh < handleSize) return false;
			float[] result = {dx, dy, 0, 0};
			type = mapHandleType(handleType);
			// The dragged handle acts like another one once the frame is turned
			switch(type) {
			// At 90 degrees, for example, a top-left drag (index 1) is handled as the top-right
			// case 4. At 0 degrees the index is used as is, so a top-left drag of (-10, -5) gives
			// {10, 5, -10, -5}: the content grows 10 by 5 and the margins shift 10 left and 5 up.
			case 1:
				if(angle == 0) {
					result = computeHandleOffsets(1, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(4, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(6, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(3, dx, dy);
				}
				break;
			case 2:
				if(angle == 0) {
					result = computeHandleOffsets(2, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(7, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(5, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(8, dx, dy);
				}
				break;
			case 3:
				if(angle == 0) {
					result = computeHandleOffsets(3, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(1, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(4, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(6, dx, dy);
				}
				break;
			case 4:
				if(angle == 0) {
					result = computeHandleOffsets(4, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(6, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(3, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(1, dx, dy);
				}
				break;
			case 5:
				if(angle == 0) {
					result = computeHandleOffsets(5, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(8, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(2, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(7, dx, dy);
				}
				break;
			case 6:
				if(angle == 0) {
					result = computeHandleOffsets(6, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(3, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(1, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(4, dx, dy);
				}
				break;
			case 7:
				if(angle == 0) {
					result = computeHandleOffsets(7, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(5, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(8, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(2, dx, dy);
				}
				break;
			case 8:
				if(angle == 0) {
					result = computeHandleOffsets(8, dx, dy);
				} else if(angle == 90) {
					result = computeHandleOffsets(2, dx, dy);
				} else if(angle == 180) {
					result = computeHandleOffsets(7, dx, dy);
				} else if(angle == 270) {
					result = computeHandleOffsets(5, dx, dy);
				}
				break;
			default:
				break;
			}
			dx = result[0];
			dy = result[1];
			// At 90 and 270 degrees the width and height changes swap, because the content's own
			// axes are turned, while the anchor shifts are not swapped.
			if(angle == 90 || angle == 270) {
				float t = result[0];
				dx = result[1];
				dy = t;
			}
			float anchorDeltaX = result[2];
			float anchorDeltaY = result[3];
			
			// The width is capped at PageLimits.maxWidth only inside a word-processing container;
			// both dimensions are then capped at the screen size.
			if(this.holder instanceof WordProccessContainerView && ow + dx > PageLimits.maxWidth) {
				dx = PageLimits.maxWidth - ow;
			}
			int[] screenSize = AppContext.getScreenSize(getContext());
			BSControl bscontrol = this.holder.getControl();
			if(ow + dx > screenSize[0]) dx = screenSize[0] - ow;
				
			if(oh + dy > screenSize[1]) dy = screenSize[1] - oh;
			// Minimum sizes only block shrinking, so a frame already below the minimum may still
			// grow. They test the new size: the size at gesture start plus the total drag.
			if(bscontrol.getObjMiniWidth() > 0) {
				if(ow + dx < bscontrol.getObjMiniWidth() && dx < 0) {
					return false;
				}
			}	
			if(bscontrol.getObjMiniHeight() > 0) {
				if(oh + dy < bscontrol.getObjMiniHeight() && dy < 0) {
					return false;
				}
			}
			
			// r and b are the new right and bottom edges of contentRect, which keeps its
			// handleSize offset from the origin.
			float r = ol + (ow + dx);
			float b = ot + (oh + dy);
			contentRect = new RectF(ol, ot, r, b);
			// Handles move to the new corners and edge midpoints before setHitRegion reconfigures
			// them with the rotation.
			topLeftHandle.moveTo( (float) handleSize,  (float) handleSize);
			topRightHandle.moveTo(handleSize + contentRect.width(),  (float) handleSize);
			bottomLeftHandle.moveTo( (float)handleSize, handleSize + contentRect.height());
			bottomRightHandle.moveTo(contentRect.width() + handleSize, contentRect.height() + handleSize);
			midLeftHandle.moveTo( (float)handleSize, contentRect.height() / 2 + handleSize);
			midRightHandle.moveTo(contentRect.width() + handleSize, contentRect.height() / 2 + handleSize);
			midTopHandle.moveTo(contentRect.width() / 2 + handleSize, (float)handleSize);
			midBottomHandle.moveTo(contentRect.width() / 2 + handleSize, contentRect.height() + handleSize);
			setHitRegion();
			// The new margins are the gesture-start origin plus the left and top shifts, so
			// repeated calls with growing totals do not add up drift.
			int dL = (int) (origin[0] + anchorDeltaX);
			int dT = (int) (origin[1] + anchorDeltaY);			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
			lp.leftMargin = dL;
			lp.topMargin = dT;
			this.anchorX = lp.leftMargin;
			this.anchorY = lp.topMargin;
			this.setLayoutParams(lp);
			Log.i("doRuleAngleUpdate", "oldW=" + ow + ";oldH=" + oh + ";w=" + r + ";h=" + b + ";dL=" + dL + ";dT=" + dT + ";dx=" + dx + ";dy=" + dy);
			requestLayout();
			invalidate();
			return true;
		} 
		// Non-axis angles use the same snapshot and totals, but the new size comes from
		// ResizeGeometry.
		RectF rect = getRotatedBounds();
		float ow = rect.width();
		float oh = rect.height();

		Log.i("resize", ow + ";" + oh);

		float left = 0; 
		float top = 0; 
		float right = 0;
		float bottom = 0;
		
		// Corner hit types 2 to 5 pick a ResizeGeometry helper by the quadrant the angle falls in.
		// Some quadrants pass dx, dy and ow, oh swapped and swap the returned width and height
		// back. Where left or top is set to 0, that margin keeps its gesture-start value.
		if(handleType == 4
				|| handleType == 5
				|| handleType == 2
				|| handleType == 3) {
			if(handleType == 4) {
				if(angle > 0 && angle < 90) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForLeftHandle(angle, dx, dy, ow, oh, true);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = r.offsetTop;
				} else if(angle > 90 && angle < 180) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForLeftHandle(angle, dy, dx, oh, ow, true);
					right = r.height;
					bottom = r.width;
					left = r.offsetTop;
					top = r.offsetLeft;
				} else if(angle > 180 && angle < 270) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForLeftHandle(angle - 180, -dx, -dy, ow, oh, false);
					right = r.width;
					bottom = r.height;
					left = 0; 
					top = r.offsetTop;
				} else if(angle > 270){
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForTopHandle(angle - 270, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = 0;
				}
			} else if(handleType == 3) {
				if(angle > 0 && angle < 90) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForLeftHandle(angle, -dx, -dy, ow, oh, false);
					right = r.width;
					bottom = r.height;
					left = 0; 
					top = r.offsetTop;
				} else if(angle > 90 && angle < 180) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForEdgeHandle(angle - 90, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = 0;
				} else if(angle > 180 && angle < 270) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForLeftHandle(angle, dx, dy, ow, oh, true);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = r.offsetTop;
				} else if(angle > 270){
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForLeftHandle(angle, dy, dx, oh, ow, true);
					right = r.height;
					bottom = r.width;
					left = r.offsetTop;
					top = r.offsetLeft;
				}
			} else if(handleType == 2) {
				if(angle > 0 && angle < 90) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForBottomHandle(angle, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = r.offsetTop;
				} else if(angle > 90 && angle < 180) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForRightHandle(angle - 90, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = 0;
					top = r.offsetTop;
				} else if(angle > 180 && angle < 270) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForTopRightHandle(angle - 180, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft; 
					top = 0;
				} else if(angle > 270) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForBottomLeftHandle(angle - 270, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = r.offsetTop;
				}
			} else if(handleType == 5) {
				if(angle > 0 && angle < 90) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForCornerHandle(angle, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = 0;
				} else if(angle > 90 && angle < 180) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForBottomLeftHandle(angle - 90, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = r.offsetTop;
				} else if(angle > 180 && angle < 270) {
					// The aspect lock in this quadrant compares against the swapped ratio, oh to
					// ow.
					if(proportional && dx / (1.0f * oh) != dy / (1.0f * ow)) {
						if(dx > dy) {
							dy = ow * (dx / (1.0f * oh));
						} else {
							dx = oh * (dy / (1.0f * ow));
						}
					}
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForBottomHandle(angle - 180, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = r.offsetLeft;
					top = r.offsetTop;
				} else if(angle > 270) {
					ResizeGeometry.ResizeBounds r = ResizeGeometry.boundsForRightHandle(angle - 270, dx, dy, ow, oh);
					right = r.width;
					bottom = r.height;
					left = 0;
					top = r.offsetTop;
				}
			}
			// Here right and bottom hold the new width and height, not edges; the margins become
			// the origin plus the returned offsets.
			float[] result = {left + origin[0], top + origin[1]};
			// Non-positive sizes are rejected before any state changes.
			if(right <= 0 || bottom <= 0) return false;
			if(this.holder instanceof WordProccessContainerView && right > PageLimits.maxWidth) {
				right = PageLimits.maxWidth;
			}
			int[] screenSize = AppContext.getScreenSize(getContext());
			BSControl bsControl = this.holder.getControl();
			if(right > screenSize[0]) {
				right = screenSize[0]; 
			}	
			if(bottom > screenSize[1]) {
				bottom = screenSize[1];
			}
			// Unlike in the axis-aligned branch, the minimums reject any result below them,
			// whether it shrinks or grows.
			int min_width = bsControl.getObjMiniWidth();
			if(min_width > 0) {
				if(right < min_width) return false;
			}	
			int min_height = bsControl.getObjMiniHeight();
			if(min_height > 0) {
				if(bottom < min_height) return false;
			}
			// This local origin shadows the field from here on; the field was already used to
			// build result above.
			float[] origin = new float[] {handleSize, handleSize};
			contentRect = new RectF(origin[0], origin[1], right + origin[0], bottom + origin[1]);
			topLeftHandle.moveTo( (float) handleSize,  (float) handleSize);
			topRightHandle.moveTo(handleSize + contentRect.width(),  (float) handleSize);
			bottomLeftHandle.moveTo( (float)handleSize, handleSize + contentRect.height());
			bottomRightHandle.moveTo(contentRect.width() + handleSize, contentRect.height() + handleSize);
			midLeftHandle.moveTo( (float)handleSize, contentRect.height() / 2 + handleSize);
			midRightHandle.moveTo(contentRect.width() + handleSize, contentRect.height() / 2 + handleSize);
			midTopHandle.moveTo(contentRect.width() / 2 + handleSize, (float)handleSize);
			midBottomHandle.moveTo(contentRect.width() / 2 + handleSize, contentRect.height() + handleSize);
			setHitRegion();

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
			if(result[0] != lp.leftMargin || result[1] != lp.topMargin) {
				lp.leftMargin = (int)result[0];
				lp.topMargin = (int)result[1];
				anchorX = lp.leftMargin;
				anchorY = lp.topMargin;
				setLayoutParams(lp);
			}
			requestLayout();
			invalidate();
		}
		
		else { 
			// Edge handles and any other hit type go through resizeHandleBounds, which also
			// receives the cached handle centers.
			ResizeGeometry.ResizeBounds resizeBounds = ResizeGeometry.resizeHandleBounds(handleType, handlePoints, angle, dx, dy, ow, oh);
			left = resizeBounds.offsetLeft;
			top = resizeBounds.offsetTop;
			right = resizeBounds.width;
			bottom = resizeBounds.height;
			float[] result = {left + origin[0], top + origin[1]};

			if(right <= 0 || bottom <= 0) return false;
			if(this.holder instanceof WordProccessContainerView && right > PageLimits.maxWidth) {
				right = PageLimits.maxWidth;
			}
			int[] screenSize = AppContext.getScreenSize(getContext());
			
			BSControl bsControl = this.holder.getControl();
			if(right > screenSize[0]) {
				right = screenSize[0]; 
			}	
			if(bottom > screenSize[1]) {
				bottom = screenSize[1];
			}
			int min_width = bsControl.getObjMiniWidth();
			if(min_width > 0) {
				if(right < min_width) return false;
			}	
			int min_height = bsControl.getObjMiniHeight();
			if(min_height > 0) {
				if(bottom < min_height) return false;
			}
			float[] origin = new float[] {handleSize, handleSize};
			contentRect = new RectF(origin[0], origin[1], right + origin[0], bottom + origin[1]);
			
			topLeftHandle.moveTo((float) handleSize, (float) handleSize);
			topRightHandle.moveTo(handleSize + contentRect.width(), (float) handleSize);
			bottomLeftHandle.moveTo((float) handleSize, handleSize + contentRect.height());
			bottomRightHandle.moveTo(contentRect.width() + handleSize, contentRect.height() + handleSize);
			midLeftHandle.moveTo((float) handleSize, contentRect.height() / 2 + handleSize);
			midRightHandle.moveTo(contentRect.width() + handleSize, contentRect.height() / 2 + handleSize);
			midTopHandle.moveTo(contentRect.width() / 2 + handleSize, (float) handleSize);
			midBottomHandle.moveTo(contentRect.width() / 2 + handleSize, contentRect.height() + handleSize);
			setHitRegion();

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
			if(result[0] != lp.leftMargin || result[1] != lp.topMargin) {
				lp.leftMargin = (int)result[0];
				lp.topMargin = (int)result[1];
				anchorX = lp.leftMargin;
				anchorY = lp.topMargin;
				setLayoutParams(lp);
			}
			
			requestLayout();
			invalidate();
		}
		return false;
	}
	
	// Returns {width change, height change, left shift, top shift} for the given edge/corner index
	private static float[] computeHandleOffsets(int targetHandleType, float dx, float dy) {		
		// Only the left side (indices 1 to 3) and the top side (1, 4 and 7) shift the margins, by
		// the raw drag, because those edges move; dragging them inward by dx shrinks the size by
		// the same amount. Unknown indices, including -1 from mapHandleType, act like
		// bottom-right.
		float[] result = null;
		switch(targetHandleType) {
		case 1: 
			result = new float[] {-dx, -dy, dx, dy};
			break;
		case 2: 
			result = new float[] {-dx, 0, dx, 0};
			break;
		case 3: 
			result = new float[] {-dx, dy, dx, 0};
			break;
		case 4: 
			result = new float[] {dx, -dy, 0, dy};
			break;
		case 5: 
			result = new float[] {dx, 0, 0, 0};
			break;
		case 6: 
			result = new float[] {dx, dy, 0, 0};
			break;
		case 7:
			result = new float[] {0, -dy, 0, dy};
			break;
		case 8: 
			result = new float[] {0, dy, 0, 0};
			break;
		default:
			result = new float[] {dx, dy, 0, 0};
			break;
		}
		return result;
	}
	
	// Maps a handle hit type to its edge/corner index
	private static int mapHandleType(int handleType) {
		// Hit types other than 2 to 9 and 21 map to -1, which matches no growth case in
		// resizeByDrag and leaves the raw dx, dy as the size change.
		int type = -1;
		switch(handleType) {
		case 2: 
			type = 1;
			break;
		case 3: 
			type = 4;
			break;
		case 4: 
			type = 3;
			break;
		case 5: 
			type = 6;
			break;
		case 6: 
			type = 2;
			break;
		case 7: 
			type = 5;
			break;
		case 8: 
		case 21: 
			type = 8;
			break;
		case 9: 
			type = 7;
			break;
		}
		return type;
	}
	
	/**
	 * Registers each handle under its hit type; it runs at the end of setHitRegion, so handleMap
	 * always refers to the current handle objects.
	 */
	public void setCircleShape() {
		handleMap.put(2, topLeftHandle);
		handleMap.put(3, topRightHandle);
		handleMap.put(4, bottomLeftHandle);
		handleMap.put(5, bottomRightHandle);
		handleMap.put(9, midTopHandle);
		handleMap.put(6, midLeftHandle);
		handleMap.put(7, midRightHandle);
		handleMap.put(8, midBottomHandle);
	}

	/**
	 * Uses the hit region when there is one; otherwise x, y are treated as view-local and shifted
	 * into global coordinates for isInsideBounds.
	 */
	@Override
	public final boolean containsPoint(int x, int y) {
		if(hitRegion != null) {
			return hitRegion.contains(x, y);
		}
		Rect rect = new Rect();
		this.getGlobalVisibleRect(rect);
        return isInsideBounds(rect.left + x, rect.top + y);
	}
	
}
