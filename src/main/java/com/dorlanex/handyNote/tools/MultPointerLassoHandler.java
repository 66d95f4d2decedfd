/*
 * Selects objects with a box spanned by all fingers on the screen. Each down and move rebuilds the
 * box from the bounds of the touch points, placed at the touched view's global position. It clears
 * the selection and selects each object whose global visible rect lies inside the box. It draws
 * the box with one static LassoRectangleView2 shared by all instances, which only clearAll
 * dismisses.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.widget.LassoRectangleView2;

import java.util.List;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.Geometry;
import unnamed.MenuAction;
import unnamed.ObjectManager;
import unnamed.PageView;
import unnamed.PointerAware;
import unnamed.SelectionManager;

public class MultPointerLassoHandler implements PointerAware{
		
	int statusBarHeight = 0;
	Rect lassoRect_ = new Rect();
	
	/**
	 * Created on the first move over a ViewGroup and reused after that; clearAll dismisses it and
	 * sets it to null.
	 */
	public static LassoRectangleView2 lassoView;
	boolean bMove = true;
	/**
	 * A down does the same work as a move.
	 */
	public boolean pointerDown(View v, MotionEvent event) {
		lassoRect_ = new Rect();
		pointerMove(v,event);
		//refresh
		AppContext.refresh();

		return true;
	}	
	public boolean pointerMove(View v, MotionEvent event) {
		// The selection is rebuilt on every move, so objects that leave the box drop out.
		SelectionManager.getSelection().deselectAll();
		//重置位移
		lassoRect_ = new Rect();
    	//获得起始位置
    	if(v != null)
    		v.getGlobalVisibleRect(lassoRect_);
    	
    	
    	// The bounds of the path through all pointers give the box. A single finger gives a box of
    	// zero size.
    	Path path = new Path();
    	path.moveTo(event.getX(0), event.getY(0));
    	for(int i = 1 ; i < event.getPointerCount() ; i++){
    		path.lineTo(event.getX(i), event.getY(i));
    	}
    	path.close();
    	RectF rectFAll = new RectF();
    	path.computeBounds(rectFAll, true);
    	
    	// Event points are relative to v, so they are added to v's global left/top. With v at (0,
    	// 100) and fingers spanning x 50..250 and y 40..140, the box is (50, 140)-(250, 240).
    	lassoRect_.left += rectFAll.left;
    	lassoRect_.top += rectFAll.top;
    	lassoRect_.right = lassoRect_.left + (int) rectFAll.width();
    	lassoRect_.bottom = lassoRect_.top + (int)rectFAll.height();

		//获取选中的区域
		select();
		if (v instanceof ViewGroup) {
			if (lassoView == null)
				lassoView = new LassoRectangleView2(v.getContext());
			lassoView.show((ViewGroup) v, lassoRect_);
		}
		return true;
	}
	
	
	private void select(){
		// pv is used without a null check.
		PageView pv = AppContext.getCurrentPage();
		
	    ObjectManager objCollection = pv.getObjectCollection();
	    if(objCollection != null){
	    	List<CheckBoxHolder> objs = objCollection.allObjects;
	    	if(objs != null){
	    		Rect self = new Rect();
	    		self.left = lassoRect_.left;
	    		self.top = lassoRect_.top;
	    		self.right = self.left + lassoRect_.width() ;
	    		self.bottom = self.top + lassoRect_.height();
	    		
	    		// Only objects that are Views and have a control can be selected.
	    		for(CheckBoxHolder obj:objs){
	    			Rect r = new Rect();
	    			if(obj instanceof View){
	            		obj.getGlobalVisibleRect(r);
	            		if(obj.getControl() != null){
	            			
	    	    			// The lasso box goes in as parent and the object's rect as child.
	    	    			boolean isContain = isContain(self, r);
	    	    			if(isContain)
	    	    				pv.getManager().addSelected(obj);
	            		}
	        		}
	    		}
	    	}
		    		
    		List<CheckBoxHolder> selectedList = pv.getManager().getSelectedList();
    		if(selectedList!=null)
    			for(CheckBoxHolder view:selectedList){
    				SelectionManager.showSelection(view);
    		}
    		// The lasso menu appears at LassoHandler's top view, and only when something was
    		// selected.
    		if( selectedList!= null && selectedList.size()>0){
	    		CheckBoxHolder topHolder= LassoHandler.getLassoTopView();
				if(topHolder!=null){
					MenuAction.showMenu("Simple_LassoObjectMenu",(View)topHolder, 0, 0);
				}
    		}
	    }
	}

	/**
	 * clear is empty, so up only refreshes and the box view stays shown.
	 */
	public boolean pointerUp(View v, MotionEvent event) {
		//refresh
		clear();
		AppContext.refresh();
		
		return true;
	}
	public void clear() {
	}
	public static void clearAll(){
		if (lassoView != null)
			lassoView.dismiss();
		lassoView = null;
	}

	private boolean isContain(Rect parent, Rect child){
		return Geometry.contains(parent, child);
	}
	public boolean isMove() {
		return bMove;
	}
}
