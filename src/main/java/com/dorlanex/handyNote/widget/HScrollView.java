package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll wrapper of a container, inside its VScrollView. Like that one it scrolls
 * by touch only while scrollable.
 */
public class HScrollView extends HorizontalScrollView {
    private boolean scrollable = false;

    public HScrollView(Context context) {
        super(context);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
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
