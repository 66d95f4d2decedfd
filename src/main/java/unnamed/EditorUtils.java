package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * The text-editing session of the editor: whether a text object is being typed into, the range
 * the text tools last worked on, and the hooks the text tools call after each change.
 */
public final class EditorUtils {
    /** The range last handed to updateRange, -1 when none. */
    private static int startPos = -1;
    private static int endPos = -1;
    public static final int SELECT_CARET = 0;
    public static final int SELECT_RANGE = 1;
    private static int selectMode = SELECT_CARET;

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

    /**
     * Writes the text being edited (the selected text box's) back to its model, encoded as the
     * model keeps it: the text and its span string.
     */
    public static void commitEdit() {
        WordProccessView view = ViewAction.getView();
        if (view == null || view.getPageContainer().getTextModel() == null) {
            return;
        }
        Editable text = view.getEditable();
        WordProccessContainer model = view.getPageContainer().getTextModel();
        model.word = Base64Codec.encode(text.toString());
        model.spans = Base64Codec.encode(LineUtils.encodeSpans(text, 0, text.length()));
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

    /** True while an audio recording runs alongside typing; the editor has no recorder, so never. */
    public static boolean isRecording() {
        return false;
    }

    /** Ends the recording's current part; with no recorder there is none to end. */
    public static void flushRecording() {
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

    /** Forgets the remembered range and leaves the range select mode (the menus are being reset). */
    public static void reset() {
        startPos = -1;
        endPos = -1;
        selectMode = SELECT_CARET;
    }

    /**
     * After a clipboard change of the text being edited: the document is modified, the text
     * toolbar follows the styles of the selection, and a menu showing is rebuilt (whether paste
     * is offered follows the clipboard).
     */
    public static void notifyChanged() {
        markDirty();
        WordProccessView view = ViewAction.getView();
        PageEditorHost host = AppContext.getPageEditorHost();
        if (view != null && host != null) {
            host.applySpans(view.getSpansInRange(view.getSelectionStart(), view.getSelectionEnd()));
        }
        MenuAction.refreshMenu();
    }

    /** Lays out and redraws the text view being edited, so objects put in its text take their places. */
    public static void refresh() {
        WordProccessView view = ViewAction.getView();
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    /** After a text menu change: refreshes the block spans of the text view being edited and redraws it. */
    public static void refreshState() {
        WordProccessView view = ViewAction.getView();
        if (view != null) {
            view.refreshEditor();
        }
    }

    /** SELECT_CARET: a tap in the text puts the caret there; SELECT_RANGE: it extends the selection there. */
    public static int getSelectMode() {
        return selectMode;
    }

    public static void setSelectMode(int mode) {
        selectMode = mode;
    }

    /** Selects the whole text of the text view being edited. */
    public static void selectAll() {
        WordProccessView view = ViewAction.getView();
        if (view != null) {
            updateRange(0, view.length(), view);
            notifyChanged();
        }
    }

    /** Makes the input method start over on the text view being edited, in its new mode. */
    public static void updateKeyboard() {
        WordProccessView view = ViewAction.getView();
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(view);
        }
    }
}
