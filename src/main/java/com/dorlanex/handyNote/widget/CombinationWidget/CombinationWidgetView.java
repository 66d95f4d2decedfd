package com.dorlanex.handyNote.widget.CombinationWidget;

import android.content.Context;

import com.dorlanex.handyNote.combination.CombinationView;

/**
 * The view of a combination widget. Unlike a plain combination it is never ungrouped, aligned
 * into a new group, or resized child by child.
 */
public class CombinationWidgetView extends CombinationView {
    public CombinationWidgetView(Context context) {
        super(context);
    }

    public CombinationWidgetModel getModel() {
        return (CombinationWidgetModel) getControl();
    }
}
