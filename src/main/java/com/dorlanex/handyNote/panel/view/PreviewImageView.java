package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A preview tile of a preset style in the widget setting panels.
 */
public class PreviewImageView extends ImageView {
    public PreviewImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
