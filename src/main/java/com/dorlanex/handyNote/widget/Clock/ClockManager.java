package com.dorlanex.handyNote.widget.Clock;

import java.util.ArrayList;

import unnamed.Category;
import unnamed.CheckBoxHolder;
import unnamed.ClockObjectView;
import unnamed.ColorListener;
import unnamed.ColorPicker;
import unnamed.ColorType;
import unnamed.CommandManager;
import unnamed.PropertyCommand;
import unnamed.SelectionManager;

/**
 * The clock presets and the clock panel's style actions, which act on the selected clock.
 */
public final class ClockManager {
    /** The clock faces, by drawable name. */
    private static final String[] PRESETS = { "widget_clock_day", "widget_clock_night" };

    private ClockManager() {
    }

    /** The preset styles of clocks; each one's resource type names its face. */
    public static ArrayList<Category> getPresets() {
        return Category.presets(PRESETS);
    }

    /**
     * Picks a colour for the selected clock and sets it as the clock's property, one undoable
     * step. Nothing happens unless a clock is selected.
     */
    private abstract static class ColorAction implements ColorListener {
        private final String property;
        private ClockObjectView clock;

        ColorAction(String property) {
            this.property = property;
        }

        public void apply() {
            CheckBoxHolder selected = SelectionManager.getFirstSelected();
            if (selected instanceof ClockObjectView) {
                clock = (ClockObjectView) selected;
                new ColorPicker(this).show(clock.getContext());
            }
        }

        @Override
        public void onColorSelected(ColorType type, int color) {
            CommandManager.getInstance().execute(new PropertyCommand(clock, clock.getControl(), property, color));
        }
    }

    /** Changes the background colour of the selected clock. */
    public static class BackgroundAction extends ColorAction {
        public BackgroundAction() {
            super("bgColor");
        }
    }

    /** Changes the text colour of the selected clock. */
    public static class TextColorAction extends ColorAction {
        public TextColorAction() {
            super("textColor");
        }
    }

    /** Changes the frame colour of the selected clock. */
    public static class FrameAction extends ColorAction {
        public FrameAction() {
            super("frameColor");
        }
    }
}
