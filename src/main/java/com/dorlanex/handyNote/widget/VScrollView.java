package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The vertical scroll wrapper of a container (outermost, placed in the parent with the
 * container's RelativeLayout params). It scrolls by touch only while scrollable; the tools
 * scroll it by code at any time, so a drag on an object inside is never taken for a scroll.
 */
public class VScrollView extends android.widget.ScrollView {
    private boolean scrollable = false;

    public VScrollView(Context context) {
        super(context);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Flings the content with the given vertical velocity.
     */
    public void flingBy(int velocityY) {
        fling(velocityY);
    }

    /**
     * Stops a running fling where it is.
     */
    public void stopFling() {
        smoothScrollBy(0, 0);
    }

    /**
     * Scrolls by dy with animation.
     */
    public void scrollVerticalBy(int dy) {
        smoothScrollBy(0, dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
