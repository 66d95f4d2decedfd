package com.dorlanex.handyNote.widget.util;

import android.view.View;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;

/**
 * Screen positions of page objects.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * The screen point (x, y) relative to the object's top-left on screen.
     */
    public static int[] getOffsetXY(CheckBoxHolder holder, int x, int y) {
        int[] origin = new int[2];
        ((View) holder).getLocationOnScreen(origin);
        return new int[] {x - origin[0], y - origin[1]};
    }

    /**
     * The container's top-left on screen.
     */
    public static int[] getRawLeftTop(PageContainer container) {
        int[] origin = new int[2];
        ((View) container).getLocationOnScreen(origin);
        return origin;
    }
}
