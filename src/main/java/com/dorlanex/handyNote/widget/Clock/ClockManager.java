package com.dorlanex.handyNote.widget.Clock;

import java.util.ArrayList;

import unnamed.Category;

/**
 * The clock presets and the clock panel's style actions, which act on the selected clock.
 */
public final class ClockManager {
    private ClockManager() {
    }

    /** The preset styles of clocks. */
    public static ArrayList<Category> getPresets() {
        throw new UnsupportedOperationException("the clock preset catalogue is not written yet");
    }

    /** Changes the background of the selected clock. */
    public static class BackgroundAction {
        public void apply() {
            throw new UnsupportedOperationException("clock background picker");
        }
    }

    /** Changes the text colour of the selected clock. */
    public static class TextColorAction {
        public void apply() {
            throw new UnsupportedOperationException("clock text colour picker");
        }
    }

    /** Changes the frame of the selected clock. */
    public static class FrameAction {
        public void apply() {
            throw new UnsupportedOperationException("clock frame picker");
        }
    }
}
