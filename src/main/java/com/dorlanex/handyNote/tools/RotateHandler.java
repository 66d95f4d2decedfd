/*
 * Rotates the selected objects by dragging the rotate handle of a selection frame. pointerDown
 * keeps the frame and its target, refuses targets that are missing, locked or not rotatable, and
 * starts the change on the frame. Once the drag passes a 10-pixel tolerance, pointerMove hands the
 * total drag since down to the frame's applyRotation. pointerUp ends the change, sends one batch
 * of rotate commands built from each frame's angle and anchor, and then lays the frames out from
 * the models. pointerMove and pointerUp use the frame kept by pointerDown and cast the view, so
 * they expect a down on a ResizeView first.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.widget.ResizeView;

import java.util.List;

import unnamed.CommandBatch;
import unnamed.CommandManager;
import unnamed.FullShowControl;
import unnamed.MenuAction;
import unnamed.ObjectRotateCommand;
import unnamed.ObjectSpanFactory;
import unnamed.CheckBoxHolder;
import unnamed.SelectionManager;
import unnamed.PointerAware;

public class RotateHandler implements PointerAware {
    private static final String TAG = RotateHandler.class.getSimpleName();
    private static final float TOUCH_TOLERANCE = 10;

    /**
     * Static flag: true from the first move past the tolerance until the next down or up.
     */
    public static boolean ROTATING = false;
    /**
     * Offset that calcAngleDeg adds to the angle it is given.
     */
    public double INIT_ANGLE = 45.0;
    private CheckBoxHolder selectedItem;

    private PointF centerPoint;
    private int cX, cY, cX2, cY2;
    private ResizeView mResizeView;

    protected float mX, mY;
    protected float initX, initY;
    float[] initWH;
    float[] handleOffset = {0,0};
    private boolean bStartMove = false;

    public RotateHandler() {

    }

    @Override
    public boolean pointerDown(View view, MotionEvent event) {
        boolean ret = false;
        ROTATING = false;
        bStartMove = false;
        if (view instanceof ResizeView) {
            mResizeView = (ResizeView) view;
            selectedItem = mResizeView.getTargetView();
            // A refused target returns false before the frame is told that a change begins.
            if (selectedItem == null || selectedItem.getControl() == null
                    || !selectedItem.getControl().allowRotate()
                    || selectedItem.getControl().isLock())
                return false;
            // Must run before the region changes.
            mResizeView.beginRotate(); //在移动和缩放改变区域之前调用
            mResizeView.setDrawRotateAngle(true);
            float x = event.getRawX();
            float y = event.getRawY();
            initX = x;
            initY = y;
            mX = x;
            mY = y;
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean pointerMove(View view, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        float dx = x - mX;
        float dy = y - mY;
        float totalDx = x - initX;
        float totalDy = y - initY;

        if (dx == 0 && dy == 0) {
            return true;
        }

        if (!bStartMove) {
            // Until the drag starts, mX/mY still hold the down point, so a drag of (4, 9) waits
            // and one of (11, 0) starts the rotation.
            if (Math.abs(dx) < TOUCH_TOLERANCE && Math.abs(dy) < TOUCH_TOLERANCE) {
                return true;
            }
            mResizeView.setDrawViewState(true);
            bStartMove = true;
            RotateHandler.ROTATING = true;
        }
        mX = x;
        mY = y;

        ResizeView v = (ResizeView) view;
        float localX = event.getX();
        float localY = event.getY();
        // The whole drag since down is passed, not the step since the last event.
        v.applyRotation(totalDx,totalDy);

        return true;
    }

    @Override
    public boolean pointerUp(View view, MotionEvent event) {
        ROTATING = false;
        ((ResizeView) view).endRotate(); //在移动和缩放改变区域之后调用

        CheckBoxHolder objectView = SelectionManager.getFirstSelected();
        // 单击全显
        if (!bStartMove) {
            if (objectView != null && objectView.getControl() != null
                    && objectView.getControl() instanceof FullShowControl) {
                ((FullShowControl)objectView.getControl()).FullShowMe();
            }
            return true;
        }
        // The lock check on the first selected object comes only after the tap case.
        if (objectView != null && objectView.getControl() != null && objectView.getControl().isLock())
            return true;

        boolean ret = true;

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // Every selected object with a frame is considered, not only the object whose handle was
        // dragged.
        List<CheckBoxHolder> objList = SelectionManager.getSelection().getSelectedList();
        CommandBatch batch = new CommandBatch();
        for (CheckBoxHolder obj : objList)
            if (obj.getSelectedTipView() instanceof ResizeView) {
                ResizeView v = (ResizeView) obj.getSelectedTipView();
                if ( !obj.getControl().isLock() && obj.getControl().allowRotate()) {
                    handleOffset = v.getHandleOffset();
                    int left = Math.round(v.getAnchorX() + handleOffset[0]);
                    int top = Math.round(v.getAnchorY() + handleOffset[1]);
                    // Left/top is the anchor plus the handle size turned by the new angle: the
                    // corner of the box around the turned content, whose centre the frame kept.
                    // The angle is the view's current angle.
                    batch.add(new ObjectRotateCommand(obj, obj.getControl(), v.angle, left, top));
                }
            }
        // An empty batch, as when no selected object may rotate, is not executed.
        if (batch.getCommands().size() > 0)
            CommandManager.getInstance().execute(batch);

        //设置view位置（命令之后）
        for (CheckBoxHolder obj : objList) {

            // The frames are laid out from the models after the commands, so their place follows
            // what the commands stored.
            if (obj.getSelectedTipView() instanceof ResizeView) {
                ResizeView v = (ResizeView) obj.getSelectedTipView();
                v.setLayoutParams(obj.getControl().left, obj.getControl().top);
                v.initSize();
            }
        }


        return ret;
    }

    @Override
    public void clear() {
        mX = 0;
        mY = 0;
        initX = 0;
        initY = 0;
    }

    /**
     * Adds INIT_ANGLE, wraps the result and rounds it to a whole degree: -60 gives -15, then 345,
     * and 400 gives 445, then 85. Only one 360 is added, so -500 gives -455, then -95.
     */
    public double calcAngleDeg(double angleL) {
        double angle = INIT_ANGLE + angleL;
        if (angle < 0) {
            angle += 360;
        }
        return (int) Math.round(angle % 360);
    }

    /**
     * Refreshes the object's span and, when it has a selection frame, the menu for that frame.
     */
    public static void doRotate(CheckBoxHolder t, float f) {
        if (t != null) {
            ObjectSpanFactory.refreshObjectSpan(t);
            if (t.getSelectedTipView() != null) {
                MenuAction.refreshMenu(t.getSelectedTipView());
            }
        }
    }

    @Override
    public boolean isMove() {
        // Always true, unlike the other handlers, which return a field.
        return true;
    }
}
