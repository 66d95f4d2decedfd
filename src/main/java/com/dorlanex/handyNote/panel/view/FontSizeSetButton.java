package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.R;

/**
 * A button of the default font screen that shows one font size; the focused one is highlighted.
 */
public class FontSizeSetButton extends TextView {
    private int size;

    public FontSizeSetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
        setText(String.valueOf(size));
    }

    public int getSize() {
        return size;
    }

    public void setFocus(boolean focus) {
        setBackgroundResource(focus ? R.drawable.bnt_bg_hover : 0);
    }
}
