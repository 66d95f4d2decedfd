/*
 * Robolectric tests that drive the text box editor as a user would: each test starts the activity,
 * makes a box with the text tool, types through the view's input connection, runs menu actions by
 * their string names and presses the undo and redo toolbar buttons, then checks the editable's
 * text and spans. The helpers share the activity field, which newTextBox or the pop-up test sets,
 * and undo and redo read it, so they only work after one of those has run. The main looper is
 * idled after creating and typing so that work posted to it is done before the assertions run.
 */
package com.dorlanex.handyNote.wordproccess;

import static com.dorlanex.handyNote.activity.EditorTest.tap;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxView;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessPopContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;
import unnamed.ElementOps;
import unnamed.ListSpanHelper;
import unnamed.MenuAction;
import unnamed.MenuRegistry;
import unnamed.PageContainer;
import unnamed.PageView;
import unnamed.R;
import unnamed.SelectionManager;
import unnamed.TextMenu;

@RunWith(RobolectricTestRunner.class)
public class TextBoxTest {
    /**
     * Set by newTextBox or by the pop-up test; undo and redo press buttons in this activity, so
     * they fail if neither has run.
     */
    private BSActivity activity;

    /** The selection's menu popup outlives the test's window unless it is hidden in time. */
    @After
    public void hideMenu() {
        MenuAction.hideAll();
    }

    /** Starts the editor, chooses the text tool and taps the page: the new box's text view. */
    private WordProccessView newTextBox() {
        // setup() runs the activity up to resumed, so the toolbar buttons exist before they are
        // clicked.
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        toolbarButton(activity, R.string.tool_text).performClick();
        // The tap point becomes the box's position: the first test checks left 30 and top 40.
        tap((View) AppContext.getCurrentPage(), 30, 40);
        // Box creation and focus may be posted to the main looper, so it is drained before the
        // page's objects are read.
        ShadowLooper.idleMainLooper();
        // Takes the page's first object, so this relies on a fresh page holding no other object
        // before the tap.
        WordProccessContainerView box = (WordProccessContainerView) AppContext.getCurrentPage().getObjects().get(0);
        return box.getWordProccessView();
    }

    /** Types through the view's input connection, as the soft keyboard does. */
    private static void type(WordProccessView view, String text) {
        // A new connection is made on every call; commitText with 1 leaves the cursor after the
        // inserted text, so the next call continues from there.
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        ic.commitText(text, 1);
        ShadowLooper.idleMainLooper();
    }

    private static void moveCursor(WordProccessView view, int pos) {
        // Equal start and end give a collapsed cursor; the looper is not idled here.
        view.onCreateInputConnection(new EditorInfo()).setSelection(pos, pos);
    }

    private void undo() {
        toolbarButton(activity, R.string.undo).performClick();
    }

    private void redo() {
        toolbarButton(activity, R.string.redo).performClick();
    }

    @Test
    public void theTextToolMakesASelectedTextBoxAtTheTapThatTakesTyping() {
        WordProccessView view = newTextBox();
        WordProccessContainerView box = view.getPageContainer();
        assertTrue(box.getControl() instanceof WordProccessContainer);
        assertEquals(30, box.getControl().left);
        assertEquals(40, box.getControl().top);
        assertSame(AppContext.getCurrentPage(), box.getParent());
        assertSame(box, SelectionManager.getFirstSelected());
        assertTrue(view.hasFocus());

        // Two separate commits show that the second one lands at the cursor left by the first.
        type(view, "abc");
        type(view, "def");
        assertEquals("abcdef", view.getText().toString());
    }

    @Test
    public void undoTakesTheLastTypingBackAndRedoRestoresIt() {
        // Trace: "abc", cursor to 0, then "def" gives "defabc". Each commit is its own undo step,
        // so one undo removes only "def", and two undos from "defabc" reach the empty text.
        WordProccessView view = newTextBox();
        type(view, "abc");
        moveCursor(view, 0);
        type(view, "def");
        assertEquals("defabc", view.getText().toString());

        undo();
        assertEquals("abc", view.getText().toString());
        redo();
        assertEquals("defabc", view.getText().toString());
        undo();
        undo();
        assertEquals("", view.getText().toString());
    }

    @Test
    public void boldSetAtTheCursorMakesTheNextTypedWordBold() {
        WordProccessView view = newTextBox();
        type(view, "abc ");
        // With a collapsed cursor at 4, after "abc ", bold applies to what is typed next, so
        // "word" gets one bold span over 4..8.
        MenuRegistry.runAction("text_bold");
        type(view, "word");
        Editable text = view.getEditable();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(4, text.getSpanStart(bold[0]));
        assertEquals(8, text.getSpanEnd(bold[0]));

        // Typing elsewhere afterwards takes no style and leaves the bold word as it is.
        moveCursor(view, 0);
        type(view, "x");
        assertEquals(5, text.getSpanStart(bold[0]));
        assertEquals(9, text.getSpanEnd(bold[0]));
        assertEquals(0, text.getSpans(0, 1, StyleSpan.class).length);
    }

    @Test
    public void italicSetAndUnsetAtTheCursorLeavesTheNextWordOnlyBold() {
        WordProccessView view = newTextBox();
        type(view, "abc ");
        // Italic toggled twice cancels itself, so only the bold remains pending for the typed word
        // over 4..8.
        MenuRegistry.runAction("text_bold");
        MenuRegistry.runAction("text_italic");
        MenuRegistry.runAction("text_italic");
        type(view, "word");
        Editable text = view.getEditable();
        StyleSpan[] styles = text.getSpans(4, 8, StyleSpan.class);
        assertEquals(1, styles.length);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
    }

    @Test
    public void aStyleCutByADeleteKeepsItsPartAndTakesTextTypedAtTheCut() {
        WordProccessView view = newTextBox();
        type(view, "abcdef");
        // The selection is set on the view itself rather than through the input connection.
        view.setSelection(0, 3);
        MenuRegistry.runAction("text_bold");
        view.setSelection(2, 5);
        // Committing empty text over 2..5 deletes "cde": "abcdef" becomes "abf" and the bold over
        // "abc" shrinks to 0..2.
        view.onCreateInputConnection(new EditorInfo()).commitText("", 1);
        // "X" goes in at 2, the end of the cut bold span, and the span grows to 0..3 over "abX".
        type(view, "X");
        Editable text = view.getEditable();
        assertEquals("abXf", text.toString());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(0, text.getSpanStart(bold[0]));
        assertEquals(3, text.getSpanEnd(bold[0]));
    }

    @Test
    public void aPictureOverASelectedBoldWordReplacesItAndUndoGivesTheWordBack() {
        WordProccessView view = newTextBox();
        type(view, "apple pie");
        // Selects "pie" at 6..9 and bolds it, so the image insert below replaces a styled
        // selection.
        view.setSelection(6, 9);
        MenuRegistry.runAction("text_bold");
        TextMenu.InsertImage insert = new TextMenu.InsertImage();
        // The bitmap is set on the action directly before execute; an 8x8 ARGB bitmap is enough.
        insert.m_bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        insert.execute();
        Editable text = view.getEditable();
        // The image takes a single U+FFFC object replacement character in place of "pie".
        assertEquals("apple \uFFFC", text.toString());

        undo();
        // Undo restores both the word and its bold span at 6..9, not just the characters.
        assertEquals("apple pie", text.toString());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(6, text.getSpanStart(bold[0]));
        assertEquals(9, text.getSpanEnd(bold[0]));
        redo();
        assertEquals("apple \uFFFC", text.toString());
    }

    @Test
    public void enterOnABulletLineStartsASecondItemWithItsLabel() {
        WordProccessView view = newTextBox();
        type(view, "one");
        MenuRegistry.runAction("text_ul");
        type(view, "\n");
        type(view, "two");
        Editable text = view.getEditable();
        assertEquals("\uFFFCone\n\uFFFCtwo", text.toString());
        // Offsets: 0 is the first label, 1..3 "one", 4 the newline, so 5 is the second item's
        // label character.
        LiIndexSpan[] second = text.getSpans(5, 6, LiIndexSpan.class);
        assertEquals(1, second.length);
        assertEquals("♦ ", second[0].getLiSpan().getLabel());
        // Both items hang off the same list parent, which shows that Enter continued the list
        // rather than starting a new one.
        assertSame(text.getSpans(0, 1, LiIndexSpan.class)[0].getLiSpan().getParent(), second[0].getLiSpan().getParent());

        // Undo takes back the typing, then the new item.
        undo();
        undo();
        // The newline stays after both undos, so the Enter step removes only the new item's label.
        assertEquals("\uFFFCone\n", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), LiIndexSpan.class).length);
    }

    @Test
    public void enterOnACheckBoxLineAddsACheckBoxThatUndoTakesAway() {
        WordProccessView view = newTextBox();
        type(view, "task");
        MenuRegistry.runAction("text_ckbox");
        type(view, "\n");
        type(view, "next");
        Editable text = view.getEditable();
        assertEquals("\uFFFCtask\n\uFFFCnext", text.toString());
        // Offsets: 0 the first check box, 1..4 "task", 5 the newline, 6 the new check box
        // character.
        ObjectSpan[] second = text.getSpans(6, 7, ObjectSpan.class);
        assertEquals(1, second.length);
        assertTrue(second[0].getCachedView() instanceof CheckBoxView);
        WordProccessContainerView box = view.getPageContainer();
        // The box keeps one object per check box in the text, so Enter adds a second one.
        assertEquals(2, box.getObjectCollection().allObjects.size());

        undo();
        undo();
        assertEquals("\uFFFCtask\n", text.toString());
        // Undoing the new line's check box also removes its object from the box's collection.
        assertEquals(1, box.getObjectCollection().allObjects.size());
    }

    @Test
    public void anObjectInTheTextFollowsItsPlaceAfterEachDraw() {
        WordProccessView view = newTextBox();
        type(view, "task");
        MenuRegistry.runAction("text_ckbox");
        CheckBoxView box = (CheckBoxView) view.getEditable().getSpans(0, 1, ObjectSpan.class)[0].getCachedView();
        // The first draw places the check box, and its top is kept for comparison.
        drawText(view);
        int top = box.getControl().top;

        moveCursor(view, 0);
        // Two line breaks before the check box line push it two lines down, so after the next draw
        // its top must be greater.
        type(view, "\n\n");
        drawText(view);
        assertTrue(box.getControl().top > top);
    }

    @Test
    public void deletingAnObjectWithItsCharacterRemovesItAndUndoRevivesIt() {
        WordProccessView view = newTextBox();
        type(view, "task");
        MenuRegistry.runAction("text_ckbox");
        WordProccessContainerView box = view.getPageContainer();
        View check = (View) box.getObjectCollection().allObjects.get(0);
        // The cursor sits just after the check box's character at 0, so deleting one character
        // before it removes the check box.
        moveCursor(view, 1);
        view.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertEquals("task", view.getText().toString());
        assertTrue(box.getObjectCollection().allObjects.isEmpty());
        // The deleted check box's view is detached from the box, not only dropped from the
        // collection.
        assertEquals(null, check.getParent());

        undo();
        assertEquals("\uFFFCtask", view.getText().toString());
        // Undo brings back the same view instance, not a newly built one.
        assertSame(check, box.getObjectCollection().allObjects.get(0));
        assertSame(box, check.getParent());
    }

    /** Lays out and draws the text box, then lets the objects in its text move after the draw. */
    private static void drawText(WordProccessView view) {
        View root = view.getRootView();
        // Measures the root at exactly 480x800 so that the text has a layout before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Idling with 200 ms moves the clock forward, so work posted with a delay of up to that
        // long also runs.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void alignmentCarriesToTheNewLineAndStaysOnTheOldOne() {
        WordProccessView view = newTextBox();
        type(view, "abc");
        // Centering is set on the line "abc" before Enter is typed.
        MenuRegistry.runAction("text_center");
        type(view, "\n");
        Editable text = view.getEditable();
        // Offset 4 is the start of the new, still empty line, which already carries the centering.
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignmentAt(text, 4));
        type(view, "d");
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignmentAt(text, 4));
        assertEquals(Layout.Alignment.ALIGN_CENTER, alignmentAt(text, 1));
    }

    /**
     * An empty range at pos returns the spans that touch that position; null means no alignment
     * there.
     */
    private static Layout.Alignment alignmentAt(Editable text, int pos) {
        BSAlignmentSpan.Standard[] spans = text.getSpans(pos, pos, BSAlignmentSpan.Standard.class);
        // When several spans match, the last one returned is taken.
        return spans.length == 0 ? null : spans[spans.length - 1].getAlignment();
    }

    @Test
    public void undoOfAForwardDeleteRestoresTheDeletedCharacter() {
        WordProccessView view = newTextBox();
        type(view, "abcdefg");
        // The cursor sits between "e" and "f", so deleting one character after it removes "f".
        moveCursor(view, 5);
        view.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(0, 1);
        assertEquals("abcdeg", view.getText().toString());
        undo();
        assertEquals("abcdefg", view.getText().toString());
    }

    @Test
    public void enterOnAnEmptyTextIsAPlainLineBreak() {
        WordProccessView view = newTextBox();
        // With no list on the line, Enter just inserts a newline, which one undo takes back.
        type(view, "\n");
        assertEquals("\n", view.getText().toString());
        undo();
        assertEquals("", view.getText().toString());
    }

    @Test
    public void enterOnAListLineWhoseListIsNotFoundIsAPlainLineBreak() {
        WordProccessView view = newTextBox();
        type(view, "one");
        // A list item from elsewhere whose list is not in this text.
        LiSpan orphan = new LiSpan(view);
        orphan.parentId = "gone";
        ListSpanHelper.insertListIndex(view, new LiIndexSpan(orphan), 0);
        type(view, "\n");
        // Enter adds only a newline: no new label, and still one list index span in 0..5.
        assertEquals("\uFFFCone\n", view.getText().toString());
        assertEquals(1, view.getEditable().getSpans(0, 5, LiIndexSpan.class).length);
    }

    @Test
    public void selectingAPopUpTextBoxFitsItsHeightAndFrameToItsText() {
        // Builds its own activity because this test does not go through newTextBox.
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        PageView page = AppContext.getCurrentPage();
        WordProccessContainer model = new WordProccessContainer();
        // Starts with a height of 10, smaller than three lines of text need, so fitting must grow
        // it.
        model.width = 300;
        model.height = 10;
        model.setParent((Container) page.getControl());
        WordProccessPopContainerView pop = new WordProccessPopContainerView(activity);
        // The model and its view are inserted together into the page.
        ElementOps.insertElement((PageContainer) page, model, pop);
        type(pop.getWordProccessView(), "one\ntwo\nthree");

        // Selecting the pop-up is what fits it: afterwards the model height equals the text view's
        // measured height, and the tip view and the pop-up's own layout params take that height.
        SelectionManager.getSelection().select(pop);
        assertTrue(model.height > 10);
        assertEquals(pop.getWordProccessView().getMeasuredHeight(), model.height);
        assertEquals(model.height, pop.getSelectedTipView().getLayoutParams().height);
        assertEquals(model.height, pop.getLayoutParams().height);
    }
}
