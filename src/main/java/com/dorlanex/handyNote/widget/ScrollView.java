package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.view.View;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;

/**
 * A selection frame with scroll handles (hit areas 10 and 11) that scroll the selected object's
 * content; ScrollHandler drives it.
 */
public class ScrollView extends WidgetSelectedTipView {

    public ScrollView(Context context, CheckBoxHolder holder) {
        super(context, null, holder);
    }

    /**
     * Scrolls the target's content by a drag of (dx, dy) on the handle hitArea: the content moves
     * with the handle. False when the target is no container.
     */
    public boolean scrollByDrag(int hitArea, float dx, float dy) {
        if (!(holder instanceof PageContainer)) {
            return false;
        }
        ((View) holder).scrollBy((int) dx, (int) dy);
        return true;
    }
}
