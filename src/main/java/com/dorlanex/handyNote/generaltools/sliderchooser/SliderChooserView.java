package com.dorlanex.handyNote.generaltools.sliderchooser;

import android.content.Context;
import android.view.View;

/**
 * A slider chooser shown by a menu; ChooserState holds the one on screen.
 */
public class SliderChooserView extends View {
    public SliderChooserView(Context context) {
        super(context);
    }
}
