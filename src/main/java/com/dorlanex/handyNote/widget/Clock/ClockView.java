package com.dorlanex.handyNote.widget.Clock;

import android.content.Context;

import unnamed.ClockObjectView;

/**
 * The full clock object: its settings panel offers date, time, alarm, background, text colour
 * and frame.
 */
public abstract class ClockView extends ClockObjectView {
    public ClockView(Context context) {
        super(context);
    }
}
