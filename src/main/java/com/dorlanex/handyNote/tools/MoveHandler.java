/*
 * Drags a selected object on a page with the finger. pointerDown records the touch point, the page
 * scroll and the start position. pointerMove waits until the finger passes a tolerance, then shows
 * a floating DragObjView image that follows the finger. pointerUp measures how far that image
 * ended from the start, adds the scroll change, and hands the offset to ObjectManager.moveObject.
 * The static fields initScrollXY, initXY, g_dx and g_dy are shared by all instances, so the calls
 * must come in down, move, up order. The static moveView overloads place a view by an offset or at
 * its control's stored position.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.drag.DragObjView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.ResizeView;
import com.dorlanex.handyNote.widget.VScrollView;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.EditorUtils;
import unnamed.GroupView;
import unnamed.MenuAction;
import unnamed.ObjectManager;
import unnamed.PageContainer;
import unnamed.PageView;
import unnamed.PointerAware;
import unnamed.R;
import unnamed.RotationUtil;
import unnamed.SelectionManager;
import unnamed.ToolState;

/**
 * 移动控件的事件处理类
 */
public class MoveHandler implements PointerAware {
    public static final String TAG = "MoveHandler";
    /**
     * Raw pixels the finger must travel in x or y before a drag starts. Until then mX/mY stay at
     * the down point, so with a tolerance of 10 a move of dx 9, dy 0 waits and dx 10 starts the
     * drag.
     */
    private static final float TOUCH_TOLERANCE = 10;
    /**
     * pointerUp applies the offset only if at least 100 ms passed since the drag started. When
     * ToolState needsRefresh is set it needs at least VALID_MOVE_MAX_TIME, so a release after 200
     * ms counts only while needsRefresh is false.
     */
    private static final long VALID_MOVE_MIN_TIME = 100;//100ms
    private static final long VALID_MOVE_MAX_TIME = 300;

	protected static int[] initScrollXY;//down时container的已经滚动的 位置
    protected static int[] initXY;//down时，容器的全局坐标位置
    /**
     * The floating image of the dragged object. It is created on the first move past the tolerance
     * and dismissed on up, on a locked up, on an empty selection, or on the next down.
     */
    private DragObjView mDragObjView;
    /**
     * Set once the tolerance is passed. It switches pointerMove from waiting to moving the image,
     * and it lets pointerUp move the object.
     */
    private boolean bStartMove = false;
    /**
     * Stamped when the drag starts, past the tolerance, not at the touch down. pointerUp measures
     * the run time from here.
     */
    private long downTime = 0;
    /**
     * The hit area the constructor was given; 0 for the no-argument constructor.
     */
    public int curr_index = 0;
	public MoveHandler(int curIndex)
	{
		this.curr_index = curIndex; 
	}
    public MoveHandler(){ 
    	curr_index = 0; 
	}
	/**
	 * Returns the current page's horizontal scroll X and vertical scroll Y. It returns {0, 0} when
	 * there is no page or when either scroll view is missing.
	 */
	public static int[] getScrollXY(){
		int[] scrollXY = new int[2];
		PageView current = AppContext.getCurrentPage();
		if(current!=null){
			VScrollView vscrollView = current.getVScrollView();
			HScrollView hscrollView = current.getHScrollView();
			if(vscrollView!=null&&hscrollView!=null){
				scrollXY[0] = hscrollView.getScrollX();
				scrollXY[1] = vscrollView.getScrollY();
			}
		}
		return scrollXY;
	}

	/**
	 * Raw screen coordinates of the down point. pointerMove uses them for the finger's offset
	 * inside the view.
	 */
	protected float initRawX;
	protected float initRawY;
    protected boolean bLongClick;
    protected boolean bMove = false;

    /**
     * Last raw point the drag used. Before the drag starts it stays at the down point.
     */
    protected float mX;    
    protected float mY;
    protected float mX2;	
    protected float mY2;
    
	/**
	 * Offset the object moves by on up. It is shared by all instances and also added to by
	 * moveTipView.
	 */
	static float g_dx;
	static float g_dy;

    public boolean pointerDown(View v ,MotionEvent event) {

        // An image left from an earlier gesture is closed before anything else.
        if (mDragObjView != null)
        {
            mDragObjView.dismiss();
        }
        CheckBoxHolder lastSelectedView =draggedView(v);
        // A locked control consumes the touch but records nothing. The move and up calls then stop
        // at their own lock checks.
        if(lastSelectedView != null && lastSelectedView.getControl() != null &&lastSelectedView.getControl().isLock()){
        	return true;
        }
        
        g_dx = 0;
        g_dy = 0;
        bStartMove = false;
        mDragObjView = null;
        
        //获取起始位置
    	float x = event.getRawX();
    	float y = event.getRawY();

        initRawX = x;
        initRawY = y;
        mX = x;
        mY = y;
        mX2 = x;
        mY2 = y;
        bMove = false;
        bLongClick = false;
        
		// v is cast to CheckBoxHolder, so it must implement it. If v has no tip, v must itself be
		// the tip, or the down is refused with false.
		WidgetSelectedTipView widgetSelectedTipView = ((CheckBoxHolder)v).getSelectedTipView();
		if(widgetSelectedTipView == null) {
			if(!(v instanceof WidgetSelectedTipView)){
    			return false;
			}
		}
		if(widgetSelectedTipView == null){
			widgetSelectedTipView = (WidgetSelectedTipView) v;
		}
		CheckBoxHolder holder = widgetSelectedTipView.getTargetView();
		// Combination and group targets do not send the down to the gesture handler.
		if(!(holder instanceof CombinationView || holder instanceof GroupView)){
    		if(BSActivity.instance != null && BSActivity.instance.gestureHandler != null){
    			BSActivity.instance.gestureHandler.onObjectDown((CheckBoxHolder)v);
    			BSActivity.instance.gestureHandler.onTouchDown(event);
    		}
		}

		
    	// Scroll snapshot; pointerUp subtracts it from the scroll at release.
    	initScrollXY = getScrollXY();
    	if(v instanceof  WidgetSelectedTipView ){
    		initXY = new int[2];
    		widgetSelectedTipView.getLocationOnScreen(initXY);
    	}
    	else{//拖动应该记录下起始点
    		initXY = new int[2];
    		v.getLocationOnScreen(initXY);
    		initXY[0] = initXY[0] - ResizeView.handleSize;
    		initXY[1] = initXY[1] - ResizeView.handleSize;
    	}
       
        return true;
    }

    /**
     * The object whose lock is read and whose image follows the finger: the one selected object,
     * or null when more or none are selected.
     */
    protected CheckBoxHolder draggedView(View v) {
        return SelectionManager.getFirstSelected();
    }

    public boolean pointerMove(View v, MotionEvent event) {
    	CheckBoxHolder lastSelectedView =draggedView(v);
    	// With no single selected object there is nothing to drag, so any image is closed and the
    	// move is consumed.
    	if(lastSelectedView == null){
    		if (mDragObjView != null)
            {
                mDragObjView.dismiss();
            }
    		return true;
    	}
        if(lastSelectedView != null && lastSelectedView.getControl() != null &&lastSelectedView.getControl().isLock()){
        	return true;
        }
        // Starting to drag hides the menu and ends text editing.
        if(MenuAction.isShowing())
        	MenuAction.hideMenu();
        if(EditorUtils.isEditing())
        	EditorUtils.stopEditing();
        
        
        float x = event.getRawX();
        float y = event.getRawY();

        float dx = x - mX;
        float dy = y - mY;
        if(dx == 0 && dy ==0)
        	return true;
        
        if(!bStartMove){
            if (Math.abs(dx) >= TOUCH_TOLERANCE
                || Math.abs(dy) >= TOUCH_TOLERANCE) {//移动超过范围了
                if(mDragObjView == null){

                    // initXY is replaced by the selected view's current position. originalX/Y is
                    // the down point's offset inside it, e.g. down at 250 on a view at 200 gives 50,
                    // so the image follows the finger from where it went down.
                    int[]  localXY = new int[2];
					((View) lastSelectedView).getLocationOnScreen(localXY);
                    initXY = localXY;
                    int originalX =(int)initRawX - localXY[0];
                    int originalY =(int)initRawY - localXY[1];
                    
                    // moveArea stays null without a control or an area. The container is looked up
                    // only when there is an area, and both go to DragObjView.
                    Rect moveArea = null;
                    PageContainer container = null;
                    
                    BSControl ctrl = lastSelectedView.getControl();
                    if(ctrl != null)
                    	moveArea = ctrl.getMoveArea(false);
                    if(moveArea != null)
                    	container = lastSelectedView.getParentContainer();
                    
                    mDragObjView = new DragObjView( lastSelectedView.getContext(),
                    								(View) lastSelectedView, originalX, originalY, moveArea, container );
                    ((View) lastSelectedView).getWindowToken();
                    mDragObjView.show((int)x, (int)y);
                }
                
                // The drag start time is taken here, after the image is shown.
                downTime = System.currentTimeMillis();
                bStartMove = true;
            }
            else
            	return true;
        }else{
        	 // Once the drag has started, each move carries the image to the raw finger point.
        	 if(mDragObjView != null ){
                 mDragObjView.moveTo((int)x, (int)y);
             }
        }

        mX = x;
 	    mY = y;
       
        // A PageView returns false after the image has moved, so bMove stays false and the gesture
        // handler is not told.
        if(v instanceof PageView){
    		//PageView de move event padding to PageView
    		return  false;
    	}
       
        // pointerUp calls onTouchUp only while this stays false.
        bMove = true;
        
        if(BSActivity.instance != null && BSActivity.instance.gestureHandler != null){
        	BSActivity.instance.gestureHandler.onTouchMove(event);
		}
            
        return true;
    }

    public boolean pointerUp(View v, MotionEvent event) {
        if(event == null)
            return false;
        
        CheckBoxHolder lastSelectedView =draggedView(v);
        // A locked control only closes the image. Nothing is reset, and no menu refresh or edit
        // commit happens.
        if(lastSelectedView != null && lastSelectedView.getControl() != null &&lastSelectedView.getControl().isLock()){
        	if(mDragObjView!=null)
        		mDragObjView.dismiss();
        	return true;
        }
        // The menu a drag hid comes back with the finger up (a move below places it anew).
        MenuAction.refreshMenu();
        // Only a drag that passed the tolerance, on a CheckBoxHolder view, moves the object.
        if(bStartMove && v instanceof CheckBoxHolder){
        	int x = (int)event.getX();
        	int y = (int)event.getY();
        	
        	// If any condition fails, g_dx/g_dy keep their value (0 from down, or what moveTipView
        	// added), and moveObject still runs with it.
        	long runTime = System.currentTimeMillis() - downTime;
        	//小于100ms的移动不计算位移
        	if(runTime>=VALID_MOVE_MIN_TIME
        			&& ( runTime >= VALID_MOVE_MAX_TIME || !ToolState.getState().needsRefresh)
        			&& mDragObjView != null && mDragObjView.isShown()
        			&& mDragObjView.hasWindowFocus() &&  initXY != null){
				int[] endXY = new int[2];
				int[] nowScrollXY = getScrollXY();
				int offsetScrollX = nowScrollXY[0] - initScrollXY[0];
				int offsetScrollY = nowScrollXY[1] - initScrollXY[1];
				mDragObjView.getLocationOnScreen(endXY);
				// With initXY (200, 300), the image ending at (260, 340) and the scroll going from
				// (0, 100) to (0, 150): g_dx = 0 + 60 = 60 and g_dy = 50 + 40 = 90.
				g_dx = offsetScrollX + (endXY[0] - initXY[0]) ;
				g_dy = offsetScrollY + (endXY[1] - initXY[1]) ;
				
				// With needsRefresh set, an image found at x 0 and y equal to the status bar
				// height gives a zero offset.
				if(ToolState.getState().needsRefresh){
					int statusBarHeight = AppContext.getStatusBarHeight();
					if(endXY[0] == 0  && endXY[1] == statusBarHeight){
						g_dx = 0;
						g_dy = 0;
					}
				}
        	}
        	
        	PageContainer dropTarget = null;
        	boolean consumed = false;
        	if(BSActivity.instance != null && BSActivity.instance.gestureHandler != null){
        		consumed = BSActivity.instance.gestureHandler.shouldConsumeUp(event);
        		if(!consumed){
        			dropTarget = (PageContainer)BSActivity.instance.gestureHandler.getDropTarget(event);
        		}
        	}
        	
        	// The offsets are truncated to int. dropTarget stays null without a gesture handler. A
        	// release the gesture handler consumes moves nothing, but the drag view still closes below.
        	if(!consumed)
        		ObjectManager.moveObject( (CheckBoxHolder)v, (int)event.getRawX(), (int)event.getRawY(), (int)g_dx, (int)g_dy, dropTarget);
        }
        
        
        // onTouchUp goes out only when no real move was reported.
        if(!bMove)
        {
          	if(BSActivity.instance != null && BSActivity.instance.gestureHandler != null){
        		BSActivity.instance.gestureHandler.onTouchUp();
        	}
        }
        
        // Shared state is cleared for the next gesture. initScrollXY is left as it is, since the
        // next down overwrites it.
        g_dx = 0;
        g_dy = 0;
        initXY = null;
        mX = 0;
        mY = 0;
        
        initRawX = 0;
        initRawY = 0;
        
        bLongClick = false;
        
        //编辑模式下提交文字处理对象的编辑
        if((ToolState.getState().getMode() == 15 ||ToolState.getState().getMode() == 42)  && lastSelectedView instanceof WordProccessContainerView){
        	if(((WordProccessContainerView)lastSelectedView).getTextModel()!=null)
        		EditorUtils.commitEdit();
        }
		
        // The image closes last, after its screen location was read for the offset.
        if(mDragObjView != null)
        	mDragObjView.dismiss();

        return true;

    }

    /**
     * Adds the offset to the layout margins, truncated to int (2.7 moves 2). A zero offset returns
     * false. A view that is not a CheckBoxHolder returns true without moving.
     */
    public static boolean moveView(View view, float dx, float dy)
    {
    	if(dx ==0 && dy == 0)
    		return false;
    	
    	if( !( view instanceof CheckBoxHolder) )
    		return true;
        
    	boolean moved = true;
    	WidgetSelectedTipView tip = ((CheckBoxHolder)view).getSelectedTipView();
    	
    	// A PageContainer with a VScrollView stored under the R.id.vscrollObj tag moves that
    	// scroll view instead of itself.
    	if(view instanceof PageContainer) {
	        //获取 普通的或vscroll的上一层vbox
	    	Object tag = view.getTag(R.id.vscrollObj);
    		if(tag==null || (view.getTag(R.id.vscrollObj)==null)){
		    	ViewGroup.LayoutParams param = view.getLayoutParams();
				if (param instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) param;
					lay.leftMargin = lay.leftMargin + (int) dx;
					lay.topMargin = lay.topMargin + (int) dy;
					view.setLayoutParams(lay);
					view.postInvalidate();
				}else{
		    		// Margins work only with RelativeLayout params; other params report false.
		    		moved = false;
		    	}
    		}
        	
	        else{
	        	VScrollView vscrollView = (VScrollView)( view.getTag(R.id.vscrollObj));
	        	if(vscrollView!=null){
	        		RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) vscrollView.getLayoutParams();
	    			lay.leftMargin += (int) dx;
	    			lay.topMargin += (int) dy;

	    			vscrollView.setLayoutParams(lay);
	    			vscrollView.invalidate();
	        	}else{
		        	moved = false;
		        }
			}
    	
    	}
    	else{//不是pagecontainer
        	ViewGroup.LayoutParams param = view.getLayoutParams();
	    	if (param instanceof RelativeLayout.LayoutParams) {
		    	RelativeLayout.LayoutParams veiwLay = (RelativeLayout.LayoutParams)view.getLayoutParams();
		    			
		    	veiwLay.leftMargin += (int) dx;
		    	veiwLay.topMargin += (int)dy;
		    			
		    	view.setLayoutParams(veiwLay);
		    	view.postInvalidate();
	    	}else{
	    		moved = false;
	    	}
	    			
	    }

    	// The tip is placed at the target control's left/top rather than shifted by the offset.
    	if(tip!=null){
    		CheckBoxHolder targetObject = tip.getTargetView();
    		if(targetObject!=null){ 
	        	BSControl control = targetObject.getControl();
	        	tip.setLayoutParams(control.left, control.top);
        	}	
        }	
    			
    	return moved;
	}
    /**
     * Puts the view at its control's left/top and applies the mirroring and turn. It returns false
     * without a control, and true for a view that is not a CheckBoxHolder.
     */
    public static boolean moveView(View view)
    {
    	if( !( view instanceof CheckBoxHolder) )
    		return true;
    	
		BSControl control = ((CheckBoxHolder) view).getControl();
		if (control == null)
			return false;

		// A control turned horizontally (hTurn, ToggleHTurnAction) shows its view mirrored.
		view.setScaleX(control.hTurn ? -1 : 1);
		turnView(view, control);
		boolean moved = true;
		WidgetSelectedTipView tip = ((CheckBoxHolder) view)
				.getSelectedTipView();

		// It takes the same PageContainer and RelativeLayout paths as the offset overload, but
		// sets the margins absolutely.
		if (view instanceof PageContainer) {
			// 获取 普通的或vscroll的上一层vbox
			Object tag = view.getTag(R.id.vscrollObj);
			if (tag == null
					|| (view.getTag(R.id.vscrollObj) == null)) {
				ViewGroup.LayoutParams param = view.getLayoutParams();
				if (param instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) param;
					lay.leftMargin = control.left;
					lay.topMargin = control.top;
					view.setLayoutParams(lay);
					view.postInvalidate();
				} else {
					moved = false;
				}
			}

			else {
				VScrollView vscrollView = (VScrollView) (view
						.getTag(R.id.vscrollObj));
				if (vscrollView != null) {
					RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) vscrollView
							.getLayoutParams();
					lay.leftMargin = control.left;
					lay.topMargin = control.top;
					vscrollView.setLayoutParams(lay);
					vscrollView.invalidate();
				} else {
					moved = false;
				}
			}

		} else {// 不是pagecontainer
			ViewGroup.LayoutParams param = view.getLayoutParams();
			if (param instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams veiwLay = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				if (control != null) {
					veiwLay.leftMargin = control.left;
					veiwLay.topMargin = control.top;
				}
				view.setLayoutParams(veiwLay);
				view.postInvalidate();
			} else {
				moved = false;
			}
		}

		// Unlike the offset overload, the tip here also gets the control's angle.
		if (tip != null) {
			tip.setLayoutParams(control.left, control.top, control.angle);
		}

		return moved;
	}

	/**
	 * Shows the view turned by its control's angle. The control's left/top is the corner of the
	 * box around the turned object (where its frame puts the content), so the view, laid out
	 * unturned at left/top, is shifted to that box's centre and turned about its own centre.
	 */
	public static void turnView(View view, BSControl control) {
		// If rotateSize gives a 50x100 box for a 100x50 view, the translation is (-25, 25),
		// centring the view in that box.
		int[] wh = control.getRealWH();
		float[] box = RotationUtil.rotateSize(control.angle, wh[0], wh[1]);
		view.setTranslationX((box[0] - wh[0]) / 2);
		view.setTranslationY((box[1] - wh[1]) / 2);
		view.setRotation(control.angle);
	}

    /**
     * Moves only the selection tip: the holder's tip, or the view itself when it is a tip. The
     * offset is added to g_dx/g_dy and to the tip margins. A zero offset returns false, a
     * non-holder returns true, and non-RelativeLayout params return false.
     */
    public static boolean moveTipView(View view, float dx, float dy)
    {
    	if(dx ==0 && dy == 0)
    		return false;
    	
    	if( !( view instanceof CheckBoxHolder) )
    		return true;
        
    	WidgetSelectedTipView tip = ((CheckBoxHolder)view).getSelectedTipView();
    			
    	if(tip == null){
    		if(!(view instanceof WidgetSelectedTipView)){
    			return false;
    		}else{
    			tip =  (WidgetSelectedTipView) view;
    		}
    	}
    		
    	if(tip!=null){
    		tip.refresh();
	    	ViewGroup.LayoutParams param = tip.getLayoutParams();
	    	if (param instanceof RelativeLayout.LayoutParams) {
		    	RelativeLayout.LayoutParams tipLay = (RelativeLayout.LayoutParams)tip.getLayoutParams();
	    			
		    	g_dx += dx;
			    g_dy += dy;
		    	
		    	tipLay.leftMargin += (int) dx;
		    	tipLay.topMargin += (int)dy;
		    			
		    	tip.setLayoutParams(tipLay);
		    	tip.invalidate();
		    	
	    	}else{
	    		return false;
	    	}	
    	}else{
    		return false;
    	}
    	
    	return true;
	}

    /**
     * For a PageContainer, it flips the vertical scroll view's scrollability, matches the
     * horizontal one to it, and deselects everything on the current page. Any nonzero offset
     * returns true.
     */
    private boolean scrollView(View v, float dx, float dy) {
    	if(dx ==0 && dy == 0)
    		return false;
    	
    	Log.i("scrollView ", dx+";"+ dy);
    	if(v instanceof PageContainer){
    		PageContainer scrollView = (PageContainer)v;
    		VScrollView vscrollView = scrollView.getVScrollView();
    		HScrollView hscrollView = scrollView.getHScrollView();
    		if(vscrollView!=null&&hscrollView!=null){
    			vscrollView.setScrollable(!vscrollView.isScrollable());
    			hscrollView.setScrollable(vscrollView.isScrollable());
    		}
    		//Page去除选中
    		AppContext.getCurrentPage().getManager().deselectAll();
    	}

		return true;
	}
	/**
	 * Resets the same values as pointerUp, but leaves initXY, bStartMove and the drag image alone.
	 */
	public void clear() {

        g_dx = 0;
        g_dy = 0;
        mX = 0;
        mY = 0;
        
        initRawX = 0;
        initRawY = 0;
        
        bLongClick = false;
    }
    

	public boolean isMove() {
		return bMove;
	}
}
