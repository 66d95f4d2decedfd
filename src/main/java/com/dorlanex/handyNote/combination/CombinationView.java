/*
 * A group view that holds other page elements inside a parent container. arrangeObjects pulls a
 * set of elements into the group: it sizes and places the group on the union of their bounds,
 * moves each one inside at coordinates relative to the group's corner, then moves the group in
 * z-order to the lowest index among them. ungroup does the reverse and returns each child to the
 * parent container at its absolute position. onMeasure keeps the group control's size equal to the
 * union of its children's bounds and refreshes the selection handle when that size changes. Both
 * reorderings update the same three orders at the same index: the container's allObjects list, the
 * page's control list and the ViewGroup child order.
 */
package com.dorlanex.handyNote.combination;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.AbstractContainer;
import com.dorlanex.handyNote.widget.ResizeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckBoxHolder;
import unnamed.ControlEvents;
import unnamed.ElementOps;
import unnamed.ObjectManager;
import unnamed.PageObjectManager;
import unnamed.SelectionManager;
import unnamed.TouchListener;

public class CombinationView extends AbstractContainer implements CheckBoxHolder.Callback, TouchListener.OnTouchSelectListener, TouchListener.OnDragListener {

    /**
     * One TouchListener is both the drag source and the select source, with this view as both
     * callbacks; setSelectedListener registers this view once more, as the selection callback.
     */
    public CombinationView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        TouchListener touchHandler = new TouchListener();
        this.setOnTouchListener(touchHandler);
        touchHandler.setDragListener(this);
        touchHandler.setSelectListener(this);
        this.setSelectedListener(this);
    }

    @Override
    public final void applyContainerProps(ControlEvents.ControlEvent event) {
        super.applyContainerProps(event);
        // TODO布局变更操作......
    }

    @Override
    public final void moveObject(ControlEvents.ControlEvent event) {
        super.moveObject(event);
        Object data = event.data;
        // TODO属性变更时,控件是否布局变更可在此处理
    }

    @Override
    public final void handleDelete(ControlEvents.ControlEvent event) {
    	Log.i("CombinationView", "handleObjectDeletion(ObjcetChangeEvent event)");
        // TODO属性变更时,控件显示变更可在此处处理
        super.handleDelete(event);
    }

    @Override
    public final void resizeObject() {
        ResizeHandler.resizeView(this);
    }

    @Override
    public final boolean onItemTouched(CheckBoxHolder item, MotionEvent event) {
        // 需要时重写
        return false;
    }

    @Override
    public final void onContainerTouched(boolean b, MotionEvent event) {
    }

    @Override
    public final boolean canDrag() {
        return false;
    }

    @Override
    public boolean onDragEnter(CheckBoxHolder v) {
        // ARGB colour with alpha 0x80 gives a half-transparent grey while a drag hovers over the
        // group; onDragExit sets 0x0, fully transparent.
        setBackgroundColor(0x80888888);
        return false;
    }

    @Override
    public boolean onDragOver(CheckBoxHolder v) {
        return false;
    }

    @Override
    public boolean onDragExit(CheckBoxHolder v) {
        setBackgroundColor(0x0);
        return false;
    }

    /**
     * Does nothing for a null or empty list.
     */
    public final void arrangeObjects(ArrayList<CheckBoxHolder> checkedViewInfoList) {
        if (checkedViewInfoList == null || checkedViewInfoList.size() == 0) {
            return;
        }
    	// Clears the selection before any element is moved or reordered.
    	SelectionManager.getSelection().deselectAll();
        PageObjectManager objectManager = getControl().getParent().getObjectManager();
        ObjectManager container = getParentContainer().getObjectCollection();
        Rect boundRect = new Rect();
        // Lowest index of any member in the page's control list; -1 until one is seen, and an
        // indexOf result of -1 is replaced by the next member's index.
        int minIndex = -1;
        for (CheckBoxHolder d : checkedViewInfoList) {
            if (d == null) {
                continue;
            }
            int index = objectManager.getObjects().indexOf(d.getControl());
            if (minIndex == -1) {
                minIndex = index;
            } else if (index < minIndex) {
                minIndex = index;
            }
            // Rect.union skips empty rects and takes the first non-empty one whole, so the start
            // value adds nothing; members (10,20,50,60) and (30,40,90,70) give (10,20,90,70),
            // width 80, height 50.
            boundRect.union(d.getControl().getBoundRect());
        }
        Log.i("CombinationView", "left=" + boundRect.left + ";top=" + boundRect.top + ";width=" + boundRect.width() + ";height=" + boundRect.height());

        // With the union above, the group control gets left 10, top 20, width 80, height 50.
        int newLeft = boundRect.left;
        int newTop = boundRect.top;
        getControl().left = newLeft;
        getControl().top = newTop;
        getControl().width = boundRect.width();
        getControl().height = boundRect.height();

        RelativeLayout.LayoutParams combineLP = (RelativeLayout.LayoutParams) getLayoutParams();
        // A view not yet laid out gets new WRAP_CONTENT params; the margins place it in the
        // RelativeLayout at the union's corner.
        if (combineLP == null) {
            combineLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        combineLP.leftMargin = newLeft;
        combineLP.topMargin = newTop;
        setLayoutParams(combineLP);
        for (CheckBoxHolder d : checkedViewInfoList) {
            // Member offsets become relative to the group's corner: a member at (30,40) in a group
            // at (10,20) sits at (20,20) inside it.
            int newLeftInner = d.getControl().left - newLeft;
            int newTopInner = d.getControl().top - newTop;
            ElementOps.moveElement(this, d, newLeftInner, newTopInner);
        }

        int currentIndex = objectManager.getObjects().indexOf(getControl());
        // No reorder when the group is already at minIndex, when no member was found, or when
        // minIndex is the last slot or beyond.
        if (currentIndex == minIndex || minIndex < 0 || minIndex >= objectManager.getObjects().size() - 1) {
            return;
        }
        // The group's entry in each of the three orders is removed and reinserted at minIndex, so
        // they stay matched.
        container.allObjects.remove(this);
        container.allObjects.add(minIndex, this);
        objectManager.removeControl(getControl());
        objectManager.insertControl(minIndex, getControl());
        ViewGroup containerViewGroup = (ViewGroup) getParentContainer();
        containerViewGroup.removeView(this);
        containerViewGroup.addView(this, minIndex);
    }

    /**
     * Ungroups. Each child goes back to the parent container at its absolute position (inner
     * offset plus this view's margins). Unless the group is the top object, the children also take
     * consecutive slots starting at the group's former index.
     */
    public final void ungroup() {
    	// The selection is cleared before children leave the group.
    	SelectionManager.getSelection().deselectAll();
        List<CheckBoxHolder> initList = tree.allObjects;
        if (initList == null || initList.size() == 0) {
            return;
        }
        // Children are copied first, so the loop walks a fixed list even if moving a child changes
        // tree.allObjects.
        ArrayList<CheckBoxHolder> checkedViewList = new ArrayList<CheckBoxHolder>();
        for (CheckBoxHolder v : initList) {
            checkedViewList.add(v);
        }

        // 取前面的objectgroup
        PageObjectManager objectManager = getControl().getParent().getObjectManager();
        ObjectManager container = getParentContainer().getObjectCollection();
        // 看其是否是最后一个对象
        int currentCombineIndex = objectManager.getObjects().indexOf(getControl());
        boolean isLast = true;
        // isLast holds when the group is the top object: the children, added at the end, then
        // take its place.
        if (currentCombineIndex < objectManager.getObjects().size() - 1) {
            isLast = false;
        }
        int offsetIndex = 0;
        // 左上角
        RelativeLayout.LayoutParams combineLP = (RelativeLayout.LayoutParams) getLayoutParams();
        // The group's corner comes from its margins, which arrangeObjects sets; layout params must
        // be non-null RelativeLayout params here.
        int startLeft = combineLP.leftMargin;
        int startTop = combineLP.topMargin;
        for (CheckBoxHolder d : checkedViewList) {
            // Inner offsets are turned back into absolute ones: a child at (20,20) in a group at
            // (10,20) returns to (30,40).
            int newLeft = d.getControl().left + startLeft;
            int newTop = d.getControl().top + startTop;
            ElementOps.moveElement(getParentContainer(), d, newLeft, newTop);
            if (!isLast) {
                // With the group at index 3 and three children, they take indices 3, 4 and 5 in
                // tree.allObjects order, in all three orders.
                int newIndex = currentCombineIndex + offsetIndex;
                container.allObjects.remove(d);
                container.allObjects.add(newIndex, d);
                objectManager.removeControl(d.getControl());
                objectManager.insertControl(newIndex, d.getControl());
                ViewGroup containerViewGroup = (ViewGroup) (d.getParentContainer());
                containerViewGroup.removeView((View) d);
                containerViewGroup.addView((View) d, newIndex);
                offsetIndex++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The group's size is derived from its children on each measure, skipping null children
        // and children without a control.
        List<CheckBoxHolder> checkedViewList = tree.allObjects;
        Rect boundRectSub = new Rect();
        for (CheckBoxHolder d : checkedViewList) {
            if (d == null || d.getControl() == null) {
                continue;
            }
            boundRectSub.union(d.getControl().getBoundRect());
        }

        // 获取当前最新的值
        int currentWidth = getControl().width;
        int currentHeight = getControl().height;

        // 设置新的值
        getControl().width = boundRectSub.width();
        getControl().height = boundRectSub.height();

        setCalWH(false);

        // 先计算wrap_content的新宽度和高度
        // 计算新的宽度和高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 不一样判断是否新的值由改变
        if (currentWidth != getControl().width || currentHeight != getControl().height) {
            ResizeView resizeView = (ResizeView) this.getSelectedTipView();
            if (resizeView != null) {
                resizeView.setLayoutParams(getControl().left, getControl().top);
                resizeView.initSize();
            }
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		// Always intercepts, so touches reach this view's own TouchListener and not its children;
		// the super call still runs first.
		return true;
	}
}
