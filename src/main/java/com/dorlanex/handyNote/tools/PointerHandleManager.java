/*
 * Picks the PointerAware handler for a touch. getPointerAware maps a tool mode number, through a
 * fixed table of class names, to a new instance made by reflection. getDownPointerAware acts only
 * on ACTION_DOWN: it hit-tests the touched view and chooses among the move, resize, rotate,
 * scroll, selection and container-scroll handlers. It decides by the hit area, the selection count
 * and the container's scroll flag. Each handler it picks is also stored in HandlerHolder.current.
 * A null result means no handler.
 */
package com.dorlanex.handyNote.tools;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.webview.HandyNoteWebViewContainer;
import com.dorlanex.handyNote.widget.ResizeView;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.HandlerHolder;
import unnamed.KeyboardUtils;
import unnamed.PageContainer;
import unnamed.PageView;
import unnamed.PointerAware;
import unnamed.SelectionManager;
import unnamed.StringUtil;
import unnamed.ToolState;
import unnamed.EditorUtils;

public class PointerHandleManager {
	/**
	 * Keys are the mode written in decimal and values are full class names. A mode that is not
	 * listed gets null.
	 */
	private static Map<String, String> handles = new HashMap<String, String>();
	static {
		handles.put("0", "com.dorlanex.handyNote.tools.OperateHandler");
		handles.put("5", "com.dorlanex.handyNote.tools.FreeDrawHandler");
		handles.put("8", "com.dorlanex.handyNote.tools.LassoHandler");
		handles.put("41", "com.dorlanex.handyNote.tools.FreeLassoHandler");
		handles.put("19", "com.dorlanex.handyNote.tools.MoveHandler");
		//手绘成形
		handles.put("6", "com.dorlanex.handyNote.tools.RecognizedDrawHandler");
		handles.put("39", "com.dorlanex.handyNote.tools.TextHandler");
        handles.put("43", "com.dorlanex.handyNote.widget.handwriting.HandWritingHandler");
        
		handles.put("24", "com.dorlanex.handyNote.tools.CreateHandWritingHandler");
		handles.put("25", "com.dorlanex.handyNote.tools.CreateTableHandler");
		handles.put("26", "com.dorlanex.handyNote.tools.CreateMindMapHandler");
		handles.put("27", "com.dorlanex.handyNote.tools.RegularShapeDrawHandler");
		handles.put("28", "com.dorlanex.handyNote.tools.CreateImageHandler");
		handles.put("29", "com.dorlanex.handyNote.tools.CreateIConHandler");
		handles.put("30", "com.dorlanex.handyNote.tools.CreateAVHandler");
		handles.put("31", "com.dorlanex.handyNote.tools.CreateSpecialImageHandler");
		handles.put("32", "com.dorlanex.handyNote.tools.CreateAppWidgetHandler");
		handles.put("34", "com.dorlanex.handyNote.tools.CreateAudioHandler");
		handles.put("35", "com.dorlanex.handyNote.tools.CreateVedioHandler");
		handles.put("38", "com.dorlanex.handyNote.tools.CreateWebViewHandler");
		handles.put("45", "com.dorlanex.handyNote.tools.CreateCombWidgetHandler");
		handles.put("36", "com.dorlanex.handyNote.tools.CreateFreeDraw3Handler");
	}
	
    public static PointerAware getPointerAware(long mode) {
    	return getPointerAware(mode,null);
    }
    public static PointerAware getPointerAware(long mode,View v) {
    	
    	// For example, mode 19 becomes "19", which maps to MoveHandler.
    	String className = handles.get("" + mode);
    	
    	if(StringUtil.isEmpty(className) )
    		return null;
    	if(v != null && ( mode == 15 || mode == 42 ) && !( v instanceof PageView) )
    		return null;

		try {
			// Calls the public constructor with no arguments.
			Class<?> c = Class.forName(className);
			return (PointerAware) c.getConstructor()
					.newInstance(new Object[]{});
		} catch (Exception ex) {
			// A missing class, no public no-argument constructor, or a class that is not a
			// PointerAware is printed and gives null.
			ex.printStackTrace();
			return null;
		}
    }
    
    public static PointerAware getDownPointerAware(View v, MotionEvent event)
    {
        // Any action other than ACTION_DOWN gets null.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            float x = event.getRawX();
            float y = event.getRawY();
        	
    		PageView currentPage = AppContext.getCurrentPage();
        	//如果有选中的状态说明，可能已经选中控件了
	        if ( SelectionManager.getSelection().hasSelection() 
	                && currentPage.getManager().hitTest((CheckBoxHolder)v, (int)x, (int)y) )
            {
                int hitArea = 0;
	            // A ResizeView is hit-tested with view-local coordinates; other views with raw
	            // screen coordinates.
	            if(v instanceof ResizeView)
	            	hitArea = ((ResizeView)v).pickHandle((int)event.getX(), (int)event.getY());
	            else
	            	hitArea = ((CheckBoxHolder)v).getHitType((int) x, (int) y);
	            Log.i("hitArea", "hitArea="+hitArea);
	            ToolState state = ToolState.getState();
	            // A body hit on the tip of a single selection gets no handler in mode 15 or 42, or
	            // when the target is a word-processing or web view.
	            if (hitArea == 0 && !currentPage.getManager().hasMultiple()
	            		&&  v instanceof WidgetSelectedTipView){
	        		CheckBoxHolder t = ((WidgetSelectedTipView) v).getTargetView();
	        		if(t !=null && (state.getMode() == 15 ||state.getMode() == 42 || ( t instanceof WordProccessContainerView ) || (t instanceof HandyNoteWebViewContainer)))
	        			return null;
	            }
	            // For a tip, the decisions below concern its target object, and editing and the
	            // keyboard are closed.
	            CheckBoxHolder tempViewToo = (CheckBoxHolder) v;//为了方便操作
	            if(v instanceof WidgetSelectedTipView){
	            	tempViewToo = ((WidgetSelectedTipView) v).getTargetView();
	            	//如果点头句柄 停止IM编辑模式
	            	EditorUtils.stopEditing();
					KeyboardUtils.hideKeyboard((Activity) tempViewToo.getContext());
					
	            }
		            
                // Hit area 20 with other than a single selection is turned into 4, which falls to
                // the last branch.
                if(hitArea == 20 && !currentPage.getManager().hasSingle()){
                	hitArea  = 4;
                }

                // Hit areas 10 and 11 go to ScrollHandler, which keeps the hit area.
                if(hitArea == 10 || hitArea == 11){
                	HandlerHolder.current = new ScrollHandler(hitArea);
                	return HandlerHolder.current;
                }
                
                if (hitArea == 1) 
                {//判断是否有多个选择，多个选择 转到 多选层处理；
                	if(SelectionManager.getSelection().hasMultiple())
	            		HandlerHolder.current = new SelectionHandler();
	                else {
		            		
	                		HandlerHolder.current = new MoveHandler(hitArea);
		            }
                } 
                
                else if (hitArea == 20) 
                {
                	HandlerHolder.current = new RotateHandler();
                }
                else if (hitArea == 0) 
                {	
                	if(SelectionManager.getSelection().hasMultiple())
                		HandlerHolder.current = new SelectionHandler();
                	else
                	{	
                		// The control is cast to Container. A scrollFlag of 1 sends the drag to
                		// ContainerScrollHandler instead of moving the container.
                		boolean scrollContent = false;
                		if(tempViewToo instanceof PageContainer){
                			PageContainer someView = (PageContainer) tempViewToo;
                			Container control = (Container) someView.getControl();
                			if(control.scrollFlag ==1){
                				scrollContent = true;
                			}
                		}
                		if(scrollContent){

	                		HandlerHolder.current = new ContainerScrollHandler();
	                		
	                	}else{
	                		HandlerHolder.current =	new MoveHandler(hitArea);
	                	} 
	                	
                	}
                } 

                else
	            {
	            	//判断是否有多个选择，多个选择 转到 多选层处理；
	            	if(SelectionManager.getSelection().hasMultiple())
	            		HandlerHolder.current = new SelectionHandler();

	            	else if (tempViewToo instanceof CheckBoxHolder && (tempViewToo.getControl() != null) && !tempViewToo.getControl().allowResize())
	            	{	
	            		HandlerHolder.current = new MoveHandler(hitArea);
	            	}
	                else
	                { 	
	                	HandlerHolder.current = new ResizeHandler(hitArea);
	                }
	            }
	            return HandlerHolder.current;
            }
	        else
	        {	
	        	// A touch outside the current selection selects only v before a handler is chosen.
	        	currentPage.getManager().deselectAll();
	        	// A PageView gets null after the deselect.
	        	if(!(v instanceof PageView)){
	        		int hitArea = 0;
		           	hitArea = ((CheckBoxHolder)v).getHitType((int) x, (int) y);
		            Log.i("hitArea2", hitArea+"");
		            
		            boolean scrollContent = false;
            		if(v instanceof PageContainer){
            			PageContainer someView = (PageContainer) v;
            			Container control = (Container) someView.getControl();
            			if(control.scrollFlag ==1){
            				scrollContent = true;
            			}
            		}
	                currentPage.getManager().addSelected( (CheckBoxHolder) v );
	                SelectionManager.showSelection((CheckBoxHolder) v);
	                
	                if (hitArea != 0) 
	                {
	                	//判断是否有多个选择，多个选择 转到 多选层处理；
	                	if(SelectionManager.getSelection().hasMultiple())
	                		HandlerHolder.current = new SelectionHandler();
	                    else if (v instanceof CheckBoxHolder && ((CheckBoxHolder) v).getControl() != null && !((CheckBoxHolder) v).getControl().allowResize())
	                    {
	                    	HandlerHolder.current = new MoveHandler(hitArea);
	                    }
			            else{
	                		// Only this path stores the raw point, the view and the hit area in
	                		// the page's ToolState before resizing.
	                		currentPage.getToolState().setPayload((int) x, (int) y, v, hitArea);
	                		HandlerHolder.current = new ResizeHandler(hitArea);
		                }
	                }
	                else if (scrollContent)
	                {
	                	HandlerHolder.current = new ContainerScrollHandler();
	                }
	                else if (SelectionManager.getSelection().hasMultiple())
	                {
	                	HandlerHolder.current = new SelectionHandler();
	                }
	                else
	                {	
	        			HandlerHolder.current = new MoveHandler(hitArea);
	                }
		            return HandlerHolder.current;
	        	}
	        	else{//非移动等手势事件，交由父层的onTouch来处理
	        		return null;
	        		
	        	}
	        	
	        	
	        }
        }
        // Non-down actions get null.
        return null;
    }
    

}
