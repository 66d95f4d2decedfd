/*
 * Resizes the selected objects by dragging a handle on their selection frame, a ResizeView.
 * pointerDown records the handle hit, the handle offset and the start in screen coordinates, and
 * tells the frame a change begins. Once the drag passes a 10-pixel tolerance, pointerMove hands
 * the total drag since down to the frame. pointerUp reads each frame's new place and size, sends
 * them as one batch of resize commands, and then lays the frames out again from the models'
 * values. A tap without movement on handle area 21 instead asks a FullShowControl to show itself
 * in full.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.ResizeView;
import com.dorlanex.handyNote.widget.VScrollView;

import java.util.List;

import unnamed.AppContext;
import unnamed.CommandBatch;
import unnamed.CommandManager;
import unnamed.EditorUtils;
import unnamed.FullShowControl;
import unnamed.MenuAction;
import unnamed.ObjectResizeCommand;
import unnamed.ObjectSpanFactory;
import unnamed.CheckBoxHolder;
import unnamed.PageContainer;
import unnamed.PageView;
import unnamed.SelectionManager;
import unnamed.PointerAware;

public class ResizeHandler implements PointerAware {
	private static final String TAG = ResizeHandler.class.getSimpleName();
	/**
	 * Screen pixels a drag must reach on either axis before resizing starts.
	 */
	private static final float TOUCH_TOLERANCE = 10;
	private static final float TOUCH_TOLERANCE2 = 2;
	protected float mX, mY;
	protected float initX, initY;
	/**
	 * Handle area given at construction; it is passed to the frame's rememberTouch on each down,
	 * and 21 marks the tap-to-show-full case.
	 */
	int initHitArea = 0;
	/**
	 * Handle area reported by the frame on down; pointerUp uses it to pick the fixed axes and then
	 * resets it to 0.
	 */
	int hitArea = initHitArea;
	/**
	 * Static flag other code can read: it is set true when a drag passes the tolerance and false
	 * on each down and up.
	 */
	public static boolean RESIZING = false;
	/**
	 * Offset from the frame taken on down; pointerUp adds it to each frame's anchor to get the new
	 * left/top.
	 */
	float[] handleOffset = {0,0};

	private boolean bStartMove = false;
	float g_dx;
	float g_dy;

	
	boolean bMove = true;
	public ResizeHandler(int hitArea) {
		this.initHitArea = hitArea;
	}
	
	@Override
	public boolean pointerDown(View view, MotionEvent event) {
		boolean ret = false;
		RESIZING = false;
		if (view instanceof ResizeView) {
			ResizeView resizeView = (ResizeView) view;
			CheckBoxHolder objectView = SelectionManager.getFirstSelected();
			if(objectView!=null && objectView.getControl()!=null)
			{
				// A locked first-selected object consumes the touch without starting a resize.
				if(objectView.getControl().isLock())
					return true;
			}
			g_dx = 0;
			g_dy = 0;
			// A ResizeView that is also a PageView is not handled here.
			if (view instanceof PageView) {
				return false;
			}

			PageView pageView = AppContext.getCurrentPage();
			if (!pageView.getManager().hasSelection())
				return false;
			// Frame-relative getX/getY only pick the handle; the drag is then tracked in raw
			// screen coordinates, which do not shift as the frame changes under the finger.
			hitArea = ((ResizeView) view).rememberTouch(initHitArea, (int) event.getX(), (int) event.getY());
			float x = event.getRawX();
			float y = event.getRawY();
			mX = x;
			mY = y;
			initX = mX;
			initY = mY;
			resizeView.beginRotate(); //在移动和缩放改变区域之前调用
			handleOffset = resizeView.getHandleOffset();
			bStartMove = false;
			ret =  true;
		}
		return ret;
	}

	@Override
	public boolean pointerMove(View view, MotionEvent event) {
		boolean ret =  false;
		if (view instanceof ResizeView) {
			CheckBoxHolder objectView = SelectionManager.getFirstSelected();
			if(objectView!=null && objectView.getControl()!=null)
			{
				if(objectView.getControl().isLock())
					return true;
			}
			if (SelectionManager.getSelection().hasSelection()) {
				float x = event.getRawX();// getX()相对于ResizeView
				float y = event.getRawY();
				float dx = x - mX;
				float dy = y - mY;
				float totalDx = x - initX;
				float totalDy = y - initY;
				// A move with no change since the last event is consumed and ignored.
				if (dx == 0 && dy == 0) {
					return true;
				}
				{
					if (MenuAction.isHighlightShown()) { // 取消高亮显示
						MenuAction.hideHighlight(true);
					}
					if (EditorUtils.isEditing()) {
						EditorUtils.stopEditing();
					}
					ResizeView v = (ResizeView) view;
					if (!bStartMove) {
						// Until the drag starts, mX/mY still hold the down point, so the tolerance
						// is measured from there: (6, 8) waits, while (12, 3) starts the resize.
						if (Math.abs(dx) < TOUCH_TOLERANCE && Math.abs(dy) < TOUCH_TOLERANCE) {
							return true;
						}
						v.setDrawViewState(true);
						bStartMove = true;
						RESIZING = true;
					}
					mX = x;
					mY = y;
					// Each call passes the whole drag since down, not the step, and the int cast
					// drops fractions of a pixel.
					v.resizeByDrag(hitArea, (int) totalDx, (int) totalDy);
					g_dx += dx;
					g_dy += dy;
					ret = true;
				}
			}
		}
		
		return ret;
	}

	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		boolean ret = false;
		if (view instanceof ResizeView) {

			RESIZING = false;
			((ResizeView) view).endRotate(); //在移动和缩放改变区域之后调用
			CheckBoxHolder objectView = SelectionManager.getFirstSelected();
			// 单击全显
			if (!bStartMove && initHitArea == 21) {
				if (objectView != null && objectView.getControl() != null) {
					if (objectView.getControl() instanceof FullShowControl) {
                        ((FullShowControl)objectView.getControl()).FullShowMe();
                    }
				}
				return true;
			}
			if(objectView!=null && objectView.getControl()!=null)
			{
				if(objectView.getControl().isLock())
					return true;
			}
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			ret = true;
			PageView pageView = AppContext.getCurrentPage();
			if (!pageView.getManager().hasSelection()) {
				return false;
			}

			// These flags only feed updateSize for the children of a combination: horiFixed is
			// false only for areas 4, 2 and 6, and vertFixed only for 2, 3 and 9.
			final boolean horiFixed = (hitArea != 4 && hitArea != 2 && hitArea != 6);
			final boolean vertFixed = (hitArea != 2 && hitArea != 3 && hitArea != 9);

			List<CheckBoxHolder> objList = pageView.getManager().getSelectedList();
			CommandBatch batch = new CommandBatch();
			for (CheckBoxHolder obj : objList) {
				if (obj.getSelectedTipView() instanceof ResizeView) {
					ResizeView v = (ResizeView) obj.getSelectedTipView();
					// Left/top are truncated to int, and the size is the frame's content
					// rectangle.
					int left = (int) (v.getAnchorX() + handleOffset[0]);
					int top = (int) (v.getAnchorY() + handleOffset[1]);					
					int width = (int) v.getContentRect().width();
					int height = (int) v.getContentRect().height();
					// Locked objects and objects that refuse resizing get no command, but their
					// frames are still laid out again below.
					if ( !obj.getControl().isLock() && obj.getControl().allowResize()) {
						// The children's commands go into the batch before the combination's own
						// command.
						if (obj instanceof CombinationView) {
							boolean isCombinationWidget = (obj instanceof CombinationWidgetView);
													
							Rect bound = obj.getControl().getBoundRect();														
							// Example: a bound 200 wide dragged to 300 gives an xRatio of 1.5 and
							// a b_width of 100. A bound of zero width gives an infinite ratio.
							float xRatio = 1f * width / bound.width() * 1f;
							float yRatio = 1f * height / bound.height() * 1f;
							float b_width = (width - bound.width())*1f;
							float b_height = (height - bound.height())*1f;						
							List<CheckBoxHolder> objs = ((CombinationView) obj).getObjectCollection().allObjects;
							if (objs != null) {								
								for (CheckBoxHolder subObj : objs) {
									int[] updateParams;
									BSControl ctrl = subObj.getControl();
									// In a combination widget each child is scaled in proportion,
									// so under an xRatio of 1.5 a child at left 40 with width 60
									// becomes 60 and 90. Other combinations let each control
									// compute its own update from the fixed axes, the ratios and
									// the size changes.
									if(isCombinationWidget==true){										
										int w = Math.round(ctrl.width * xRatio);
										int h = Math.round(ctrl.height * yRatio);										
										int _left = Math.round(ctrl.left * xRatio);
										int _top =  Math.round(ctrl.top * yRatio);
										updateParams = new int[]{_left, _top, w, h};
									}
									else{
										updateParams = ctrl.updateSize(horiFixed,
											vertFixed,
											xRatio,
											yRatio,
											b_width,
											b_height);
									}
									// updateParams holds left, top, width and height, in that
									// order.
									int _left = updateParams[0];
									int _top = updateParams[1];
									int w = updateParams[2];
									int h = updateParams[3];
									batch.add(new ObjectResizeCommand(subObj, subObj.getControl(), _left, _top, w, h));
								}
							}
							
							batch.add(new ObjectResizeCommand(obj, obj.getControl(), left, top, width, height));
						}
						else{
							batch.add(new ObjectResizeCommand(obj, obj.getControl(), left, top, width, height));
						}
					}
				}
			}
			// The whole resize goes to the command manager as one batch; an empty batch, as when
			// every selected object is locked, is not executed.
			if (batch.getCommands().size() > 0)
				CommandManager.getInstance().execute(batch);

			//设置view位置（命令之后）
			for (CheckBoxHolder obj : objList) {
				// The frames are laid out from the models after the commands run, so they show
				// what the commands stored.
				if (obj.getSelectedTipView() instanceof ResizeView) {
					ResizeView v = (ResizeView) obj.getSelectedTipView();
					v.setLayoutParams(obj.getControl().left, obj.getControl().top);
					v.initSize();
				}
			}
			// Reset so a stale handle area cannot affect the next drag.
			hitArea = 0;
		}
		return ret;
	}
	/**
	 * Copies the model's left/top/width/height into the layout params. A PageContainer with a
	 * vertical scroll view applies them to that scroll view and relayouts. Afterwards the object
	 * span, the selection frame and the menu are refreshed.
	 */
	public static void resizeView(final CheckBoxHolder target)
	{
		if (target != null && target.getControl() != null) {
			if (target instanceof PageContainer) {
				// A page container with a vertical scroll view gives the model's bounds to that
				// scroll view instead of to itself, then requests layout of its horizontal scroll
				// view and of itself.
				VScrollView v = ((PageContainer) target).getVScrollView();
				if(v!=null)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
					params.leftMargin = target.getControl().left;
					params.topMargin = target.getControl().top;
					params.width = target.getControl().width;
					params.height = target.getControl().height;
					v.setLayoutParams(params);
					v.invalidate();
					HScrollView h = ((PageContainer) target).getHScrollView();
					if(h!=null)
						h.requestLayout();
					((View)target).requestLayout();
					
				}
				else{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
					params.leftMargin = target.getControl().left;
					params.topMargin = target.getControl().top;
					params.width = target.getControl().width;
					params.height = target.getControl().height;
					target.setLayoutParams(params);
				}
			}
			else{
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
				params.leftMargin = target.getControl().left;
				params.topMargin = target.getControl().top;
				params.width = target.getControl().width;
				params.height = target.getControl().height;
				target.setLayoutParams(params);
			}
			MoveHandler.turnView((View) target, target.getControl());
			
			Handler resizeObjSpanHandler = new Handler()
			{			
				@Override
				public void handleMessage(Message msg)
				{	
					Log.i("resizeObjSpanHandler", "" + msg.what);
					ObjectSpanFactory.refreshObjectSpan(target);
				}
			};
			ObjectSpanFactory.refreshObjectSpan(target);

			// The selection frame takes the model's place and size too, as after an undo.
			if (target.getSelectedTipView() instanceof ResizeView) {
				ResizeView frame = (ResizeView) target.getSelectedTipView();
				frame.setLayoutParams(target.getControl().left, target.getControl().top);
				frame.initSize();
			}
			if(target.getSelectedTipView() != null) 
				MenuAction.refreshMenu(target.getSelectedTipView());
		}
	}
	/**
	 * Builds an object's selection frame with a blue 2-pixel stroke paint, placed at the model's
	 * left/top; it returns null when the target or its control is null.
	 */
	public static ResizeView createResizeView(CheckBoxHolder target) {
		ResizeView v = null;
		if (target != null && target.getControl() != null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(2);
			v = new ResizeView(AppContext.getContext(), target, paint);

			v.setLayoutParams(target.getControl().left, target.getControl().top);
		}
		return v;
	}
	
	@Override
	public void clear() {
		// Only the handle area is reset; the drag coordinates stay until the next down.
		hitArea = 0;
	}
	
	@Override
	public boolean isMove() {
		return bMove;
	}
}
