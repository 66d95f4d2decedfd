package unnamed;

import android.widget.TextView;

import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * The text-editing session of the editor: whether a text object is being typed into, the range
 * the text tools last worked on, and the hooks the text tools call after each change.
 */
public final class EditorUtils {
    /** The range last handed to updateRange, -1 when none. */
    private static int startPos = -1;
    private static int endPos = -1;

    private EditorUtils() {
    }

    /** True while a text or handwriting object is edited (tool modes 15 and 42). */
    public static boolean isEditing() {
        return ToolState.isTextEditing();
    }

    /**
     * Leaves text editing without touching the selection: hides the keyboard and returns from the
     * editing mode to its tool mode (15 to 39, 42 to 43), the pairs ToolState keeps the selection
     * across.
     */
    public static void stopEditing() {
        ToolState state = ToolState.getState();
        if (state == null || !isEditing()) {
            return;
        }
        KeyboardUtils.hideKeyboard(AppContext.getCurrentActivity());
        state.changeMode(state.getMode() == 42 ? 43 : 39, false, false);
    }

    /** Writes the text being edited back to its object. */
    public static void commitEdit() {
        throw new UnsupportedOperationException("committing a text edit (text view internals)");
    }

    /**
     * The character offset under the screen point in the text view, or -1 when the point is
     * outside the view or the view has no layout yet.
     */
    public static int findCharIndex(int screenX, int screenY, TextView view) {
        if (view == null) {
            return -1;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = screenX - location[0];
        float y = screenY - location[1];
        if (x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            return -1;
        }
        return view.getOffsetForPosition(x, y);
    }

    /** The document has unsaved changes. */
    public static void markDirty() {
        AppContext.setModified(true);
    }

    /** True while an audio recording runs alongside typing; the editor has no recorder yet. */
    public static boolean isRecording() {
        return false;
    }

    public static void flushRecording() {
        throw new UnsupportedOperationException("flushing the sync recording (no recorder yet)");
    }

    /** Selects start..end in the view and remembers the range. */
    public static void updateRange(int start, int end, WordProccessView view) {
        startPos = start;
        endPos = end;
        if (view != null) {
            view.setSelection(start, end);
        }
    }

    public static int getStartPos() {
        return startPos;
    }

    public static int getEndPos() {
        return endPos;
    }

    /** True when the remembered range covers at least one character. */
    public static boolean isRangeMode() {
        return startPos >= 0 && endPos > startPos;
    }

    /** Forgets the remembered range (the menus are being reset). */
    public static void reset() {
        startPos = -1;
        endPos = -1;
    }

    public static void notifyChanged() {
        throw new UnsupportedOperationException("text edit-state notification (text view internals)");
    }

    public static void refresh() {
        throw new UnsupportedOperationException("text edit-state refresh (text view internals)");
    }

    public static void refreshState() {
        throw new UnsupportedOperationException("text edit-state refresh (text view internals)");
    }

    public static int getSelectMode() {
        throw new UnsupportedOperationException("text select mode (text view internals)");
    }

    public static void setSelectMode(int mode) {
        throw new UnsupportedOperationException("text select mode (text view internals)");
    }

    public static void selectAll() {
        throw new UnsupportedOperationException("select all text (text view internals)");
    }

    public static void updateKeyboard() {
        throw new UnsupportedOperationException("keyboard for text editing (text view internals)");
    }
}
