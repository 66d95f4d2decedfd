/*
 * Per-page tool state reached through the current PageView: the numeric mode, a touch payload with
 * its start point, the current object and a touch timestamp. Mode changes go through changeMode,
 * which remembers certain earlier modes for applyMode. It also deselects everything on the current
 * page when the mode really changes and listeners are wanted. Bit tests on mode answer the
 * editing, interactive and dragging queries.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Object providing tool information
 */
public final class ToolState implements Serializable {
    private static final long serialVersionUID = -3803023339188386641L;
    public boolean isBusy;
    public boolean needsRefresh;
    boolean ignoreUp;

    private Object payload;
    private int payloadType;

    long mode = 0;
    private long savedMode = -1;

    private int startX = 0;
    private int startY = 0;

    private long lastTimeMillis = 0;

    private CheckBoxHolder currentObject;
    private TouchTracker touchTracker;

    private boolean enabled = false;

    private List<ContactInfo> contacts;

    public ToolState() {
        super();
        touchTracker = new TouchTracker();
        contacts = new ArrayList<ContactInfo>();
    }

    public static ToolState getState() {
        PageView pageView = AppContext.getCurrentPage();
        return (pageView != null) ? pageView.getToolState() : null;
    }

    /**
     * A mode saved by changeMode wins over the argument. For example, going from 8 to 15 saves 8,
     * so applyMode(x) returns to 8 and clears the saved value.
     */
    public final void applyMode(long mode) {
        if (savedMode != -1) {
            changeMode(savedMode, true, false);
            savedMode = -1;
        } else {
            changeMode(mode, true, false);
        }
    }

    public final void setEnabled(boolean v) {
        this.enabled = v;
    }

    public final long getTimestamp() {
        return lastTimeMillis;
    }

    public final void markTouched() {
        ignoreUp = false;
        lastTimeMillis = (new Date()).getTime();
    }

    public final void setPayload(int x, int y, Object obj, int type) {
        this.startX = x;
        this.startY = y;
        this.payload = obj;
        this.payloadType = type;
        // Payload types 2 to 9 switch mode straight to 12 without changeMode, so no deselection or
        // saved-mode handling happens.
        if ((type >= 2) && (type <= 9)) {
            mode = 12;
        }
    }

    public final long getMode() {
        return mode;
    }

    public final boolean isSpecialMode() {
        return (mode == 40);
    }

    public final void setModeAndNotify(long m) {
        changeMode(m, true, false);
    }

    public final void resetMode(boolean fireListener) {
        changeMode(0, fireListener, false);
    }

    public final void changeMode(long mode, boolean fireListener, boolean ignoreDelete) {
        boolean changed = (this.mode != mode);
        if (changed) {
            if (mode == 39 || mode == 15 || mode == 43 || mode == 42) {
                long previousMode = this.mode;
                // Entering 39, 15, 43 or 42 from 0, 8, 41 or 23 remembers the old mode for
                // applyMode.
                if (previousMode == 0 || previousMode == 8 || previousMode == 41 || previousMode == 23) {
                    savedMode = previousMode;
                }
            }
            // The moves 39 to 15 and 43 to 42 count as no change, so they do not clear the
            // selection.
            if ((this.mode == 39 && mode == 15) || (this.mode == 43 && mode == 42)) {
                changed = false;
            }

            // Runs on every real mode change, including those two pairs: entering 36 begins
            // tracking and resets, and any other target ends tracking.
            if (mode == 36) {
                ModeTracker.begin();
                ModeReset.reset();
            } else {
                ModeTracker.end();
            }
        }
        this.mode = mode;
        if (changed && fireListener) {
            SelectionManager manager = SelectionManager.getSelection();
            if (manager != null) {
                manager.deselectAll();
            }
        }
    }

    /**
     * For mode 12, 12 & 5 = 4, 12 & 6 = 4 and 12 & 8 = 8, so it counts as editing, interactive and
     * dragging; mode 0 counts as none of these.
     */
    public final boolean isEditing() {
        return (mode & 5L) != 0;
    }

    public final boolean isInteractive() {
        return (mode & 6L) != 0;
    }

    public final boolean isDragging() {
        return (mode & 8L) != 0;
    }

    public final void setCurrent(CheckBoxHolder obj) {
        currentObject = obj;
    }

    public final CheckBoxHolder getCurrent() {
        return currentObject;
    }


    public static boolean isTextEditing(){
        ToolState toolState = getState();
        return toolState != null && (toolState.mode == 15 || toolState.mode == 42);
    }
}
