package com.dorlanex.handyNote.widget.handwriting.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The handwriting pad of the default font screen, hidden until the preview is tapped.
 */
public class PaintSliderView extends View {
    public PaintSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
