package com.dorlanex.handyNote.widget.Clock;

import android.content.Context;

import unnamed.ClockObjectView;

/**
 * The simple clock object, drawn round or square as its model's isOval says.
 */
public abstract class SimpleClockView extends ClockObjectView {
    public SimpleClockView(Context context) {
        super(context);
    }

    public SimpleClockModel getModel() {
        return (SimpleClockModel) getControl();
    }
}
