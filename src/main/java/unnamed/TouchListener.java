package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.tools.PointerHandleManager;

/**
 * The touch listener of one page object. On down it lets PointerHandleManager choose the tool
 * for the touch (kept in HandlerHolder.current) and then sends down, move and up to that tool.
 * A select listener may take the touch first.
 */
public class TouchListener implements View.OnTouchListener {

    /**
     * Told of touches on the object; a true answer from onItemTouched keeps the touch from the
     * tools.
     */
    public interface OnTouchSelectListener {
        boolean onItemTouched(CheckBoxHolder item, MotionEvent event);

        void onContainerTouched(boolean touched, MotionEvent event);
    }

    /**
     * Told when a dragged object enters, hovers over or leaves the object.
     */
    public interface OnDragListener {
        boolean onDragEnter(CheckBoxHolder item);

        boolean onDragOver(CheckBoxHolder item);

        boolean onDragExit(CheckBoxHolder item);
    }

    private OnTouchSelectListener selectListener;
    private OnDragListener dragListener;

    public void setSelectListener(OnTouchSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PointerAware handler;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectListener != null && v instanceof CheckBoxHolder
                        && selectListener.onItemTouched((CheckBoxHolder) v, event)) {
                    return true;
                }
                handler = PointerHandleManager.getDownPointerAware(v, event);
                return handler != null && handler.pointerDown(v, event);
            case MotionEvent.ACTION_MOVE:
                handler = HandlerHolder.current;
                return handler != null && handler.pointerMove(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler = HandlerHolder.current;
                if (handler == null) {
                    return false;
                }
                boolean handled = handler.pointerUp(v, event);
                handler.clear();
                return handled;
            default:
                return false;
        }
    }
}
