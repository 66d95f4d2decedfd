package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.view.View;

/**
 * The box drawn while several fingers select objects.
 */
public class LassoRectangleView2 extends View {

    public LassoRectangleView2(Context context) {
        super(context);
    }
}
