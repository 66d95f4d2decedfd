package com.dorlanex.handyNote.widget;

import android.content.Context;

import unnamed.CheckBoxHolder;

/**
 * A selection frame with scroll handles (hit areas 10 and 11) that scroll the selected object's
 * content; ScrollHandler drives it.
 */
public class ScrollView extends WidgetSelectedTipView {

    public ScrollView(Context context, CheckBoxHolder holder) {
        super(context, null, holder);
    }

    /**
     * Scrolls the target's content by a drag of (dx, dy) on the handle hitArea.
     */
    public boolean scrollByDrag(int hitArea, float dx, float dy) {
        throw new UnsupportedOperationException("scroll handles of the selection frame");
    }
}
