/*
 * Drives the note editor's text menu and text toolbar under Robolectric. Each test starts a fresh
 * activity whose text box holds two typed lines, then acts through toolbar buttons, menu items,
 * dialogs or actions run by name with MenuRegistry.runAction. It then checks the resulting text,
 * spans, clipboard, page objects and undo or redo. twoLines must run first in every test, because
 * it fills the activity and view fields that every other helper reads. Tests that tap on text use
 * native graphics mode so that the layout measures real glyph positions.
 */
package unnamed;

import static com.dorlanex.handyNote.activity.EditorTest.menuItem;
import static com.dorlanex.handyNote.activity.EditorTest.menuLabels;
import static com.dorlanex.handyNote.activity.EditorTest.tap;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.activity.TextToolbar;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxView;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteTypefaceSpan;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The text menu and the text toolbar on a text box holding "hello world\nsecond line".
 */
@RunWith(RobolectricTestRunner.class)
public class TextMenuTest {
    /**
     * Offsets used below come from this string: "hello" is 0..5, "world" is 6..11, the newline
     * sits at 11, "second line" runs 12..23, and 23 is the length, the caret position after
     * typing.
     */
    private static final String TEXT = "hello world\nsecond line";
    /**
     * Set by twoLines; null until it runs, so helpers called before it would fail.
     */
    private BSActivity activity;
    /**
     * The editing view inside the first object on the current page, also set by twoLines.
     */
    private WordProccessView view;

    /**
     * JUnit calls this after each test, whether it passed or failed, so MenuAction.hideAll runs
     * before the next test builds its own activity.
     */
    @After
    public void hideMenu() {
        MenuAction.hideAll();
    }

    /** Starts the editor, makes a text box with the text tool and types two lines into it. */
    private Editable twoLines() {
        // setup() takes the activity through its start-up lifecycle, so its window and toolbars
        // exist before any button is looked up.
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        toolbarButton(activity, R.string.tool_text).performClick();
        // The tap at (30, 40) on the page is expected to create a text box, which the next lines
        // read as object 0 of the page.
        tap((View) AppContext.getCurrentPage(), 30, 40);
        // Runs the work posted to the main thread by the tap, so the new box is on the page before
        // it is read.
        ShadowLooper.idleMainLooper();
        view = ((WordProccessContainerView) AppContext.getCurrentPage().getObjects().get(0)).getWordProccessView();
        // A new input connection commits the whole text at once; newCursorPosition 1 leaves the
        // caret after it, at offset 23.
        view.onCreateInputConnection(new EditorInfo()).commitText(TEXT, 1);
        ShadowLooper.idleMainLooper();
        // Tests keep this Editable and read it after later actions, so their checks rely on the
        // view changing this same object in place.
        return view.getEditable();
    }

    private Button textButton(int label) {
        // Finds the TextToolbar by exact class and takes its first child as the row of text
        // buttons.
        ViewGroup row = (ViewGroup) ((TextToolbar) find(activity.getWindow().getDecorView(), TextToolbar.class)).getChildAt(0);
        // The label id is turned into its string, and the row is searched for the button showing
        // that text.
        return (Button) find(row, activity.getString(label));
    }

    /** The first view of the type, or the first button with the label, under root. */
    private static View find(View root, Object typeOrLabel) {
        // A Class argument matches only the exact runtime class, so subclasses are skipped. A
        // String argument matches a Button's text. Because a Class never equals a String, one
        // parameter serves both kinds of search.
        if (typeOrLabel.equals(root.getClass()) || (root instanceof Button && typeOrLabel.equals(((Button) root).getText().toString()))) {
            return root;
        }
        // Depth-first, in child order, so the first match in tree order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), typeOrLabel);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match anywhere under root; callers cast the result, so a missing button or toolbar
        // shows up later as a failure on the null.
        return null;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private AlertDialog dialog() {
        // The dialog most recently shown in the test, which is the one the last click opened; the
        // cast expects it to be an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void undo() {
        // Undo goes through the main toolbar button, the same path a user would take.
        toolbarButton(activity, R.string.undo).performClick();
    }

    /** Lays the editor out at a phone size (taps need the native graphics mode, which measures text). */
    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // Fixed 480 by 800 pixel sizes, so view.getLayout() has a measured layout and line
        // positions are the same on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Lays the editor out and taps the text just inside the first line, before the character at offset. */
    private void tapFirstLineAt(int offset) {
        layOut();
        Layout layout = view.getLayout();
        // x is the horizontal position of the character at offset, shifted by the view's padding;
        // y is 2 pixels above the first line's baseline, so the tap lands inside that line. For
        // offset 8 this is inside "world" (6..11).
        tap(view, view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset),
                view.getTotalPaddingTop() + layout.getLineBaseline(0) - 2);
    }

    /** Copies [start, end) with the text menu and pastes it at the end of the text. */
    private void copyToEnd(Editable text, int start, int end) {
        // The copy takes exactly [start, end); then the caret moves to the current length, so the
        // paste appends after the last character.
        view.setSelection(start, end);
        MenuRegistry.runAction("text_copy");
        view.setSelection(text.length());
        MenuRegistry.runAction("text_past");
    }

    @Test
    public void theMenuOfATextBoxOffersPasteOnlyWhenTheClipboardHoldsText() {
        twoLines();
        // With a caret only and nothing yet copied, the menu offers no Paste.
        assertEquals(List.of("Copy", "Cut", "Delete"), menuLabels());

        view.setSelection(0, 5);
        // This copy goes through the visible menu item rather than by action name, so the item is
        // checked to be wired up.
        menuItem(activity, R.string.simple_menu_txt_copy).performClick();
        assertEquals("hello", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(List.of("Copy", "Cut", "Delete", "Paste"), menuLabels());

        // Text alone does not decide the Paste item: after this clip is set and the menu
        // refreshed, Paste is expected to be gone again.
        clipboard().setPrimaryClip(ClipData.newPlainText(null, "handyNote:NULL"));
        MenuAction.refreshMenu();
        assertEquals(List.of("Copy", "Cut", "Delete"), menuLabels());
    }

    @Test
    public void copyThenPasteOnTheOtherLineRepeatsTheWordWithItsStyle() {
        Editable text = twoLines();
        view.setSelection(0, 5);
        textButton(R.string.text_bold).performClick();
        MenuRegistry.runAction("simple_menu_txt_copy");
        // 23 is the end of TEXT, so the paste appends and the copied bold should land on 23..28,
        // five characters like "hello".
        view.setSelection(23);
        MenuRegistry.runAction("simple_menu_txt_past");
        assertEquals(TEXT + "hello", text.toString());
        StyleSpan[] bold = text.getSpans(23, 28, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(23, text.getSpanStart(bold[0]));
        assertEquals(28, text.getSpanEnd(bold[0]));

        // One undo is expected to take away the whole paste, text and span together.
        undo();
        assertEquals(TEXT, text.toString());
    }

    @Test
    public void aPastedCheckBoxLineGetsANewCheckBoxOfItsOwn() {
        Editable text = twoLines();
        view.setSelection(0);
        // Turning on a check box at the caret inserts one character at offset 0, so copying 0..6
        // takes the box character plus "hello".
        MenuRegistry.runAction("text_ckbox");
        copyToEnd(text, 0, 6);
        ObjectSpan[] boxes = text.getSpans(0, text.length(), ObjectSpan.class);
        // The pasted box must be a new page object with its own view and id, so the page ends up
        // with two objects; the undo below brings the count back to one.
        assertEquals(2, boxes.length);
        assertTrue(boxes[1].getCachedView() instanceof CheckBoxView);
        assertNotSame(boxes[0].getCachedView(), boxes[1].getCachedView());
        assertNotEquals(boxes[0].getObjectId(), boxes[1].getObjectId());
        assertEquals(2, view.getPageContainer().getObjectCollection().allObjects.size());

        undo();
        assertEquals(1, view.getPageContainer().getObjectCollection().allObjects.size());
    }

    @Test
    public void aCopiedBulletLineIsPastedWithoutItsBullet() {
        Editable text = twoLines();
        view.setSelection(0);
        // The bullet adds one character before the line, so 0..12 covers that character and "hello
        // world". The expected result shows the paste drops it and appends only the words.
        MenuRegistry.runAction("text_ul");
        copyToEnd(text, 0, 12);
        assertEquals("\uFFFC" + TEXT + "hello world", text.toString());
    }

    @Test
    public void textFromAnotherAppIsPastedPlainWithTheAlignmentOfTheCharacterBefore() {
        Editable text = twoLines();
        // Centring at caret 14, inside "second", gives the second line the alignment that the
        // plain pasted "XY" is expected to take on.
        view.setSelection(14);
        textButton(R.string.text_center).performClick();
        clipboard().setPrimaryClip(ClipData.newPlainText(null, "XY"));
        MenuRegistry.runAction("text_past");
        assertEquals("hello world\nseXYcond line", text.toString());
        BSAlignmentSpan.Standard[] align = text.getSpans(14, 16, BSAlignmentSpan.Standard.class);
        // The last of the alignment spans over 14..16 is the one checked, since more than one can
        // cover the pasted range.
        assertEquals(Layout.Alignment.ALIGN_CENTER, align[align.length - 1].getAlignment());
        // After "XY" goes in at 14, the caret is expected to sit at 16, after the pasted text.
        assertEquals(16, view.getSelectionStart());
        undo();
        assertEquals(TEXT, text.toString());
    }

    @Test
    public void cutTakesTheSelectionToTheClipboardAndUndoBringsItBack() {
        Editable text = twoLines();
        // 6..11 is "world"; cutting it leaves the space and newline, and puts "world" on the
        // clipboard.
        view.setSelection(6, 11);
        MenuRegistry.runAction("simple_menu_txt_cut");
        assertEquals("hello \nsecond line", text.toString());
        assertEquals("world", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        undo();
        assertEquals(TEXT, text.toString());

        // The text view's own cut, from its selection handles.
        view.setSelection(0, 6);
        // The cut from the text view's own context menu removes "hello " (0..6) and must be
        // undoable as well.
        view.onTextContextMenuItem(android.R.id.cut);
        assertEquals("world\nsecond line", text.toString());
        undo();
        assertEquals(TEXT, text.toString());
    }

    @Test
    public void selectAllThenKeyboardModeTypesOverTheWholeText() {
        Editable text = twoLines();
        // Select all spans 0..23; keyboard mode keeps that selection, so deleting afterwards
        // empties the text.
        MenuRegistry.runAction("simple_menu_txt_select_all");
        assertEquals(0, view.getSelectionStart());
        assertEquals(TEXT.length(), view.getSelectionEnd());
        MenuRegistry.runAction("simple_menu_txt_keyboard");
        assertEquals(15, ToolState.getState().getMode());
        MenuRegistry.runAction("text_delete");
        assertEquals("", text.toString());
    }

    @Test
    public void boldOnASelectedWordTogglesAndLightsTheToolbarButton() {
        Editable text = twoLines();
        // The bold button's parent is the row and the row's parent is the TextToolbar, so this
        // checks that the toolbar itself is shown while the box is edited.
        assertEquals(View.VISIBLE, ((View) textButton(R.string.text_bold).getParent().getParent()).getVisibility());
        view.setSelection(6, 11);
        textButton(R.string.text_bold).performClick();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(6, text.getSpanStart(bold[0]));
        assertEquals(11, text.getSpanEnd(bold[0]));
        // The button is lit when the selection is bold, and it goes dark below once the second
        // click removes the span.
        assertTrue(textButton(R.string.text_bold).isSelected());

        textButton(R.string.text_bold).performClick();
        assertEquals(0, text.getSpans(0, text.length(), StyleSpan.class).length);
        assertFalse(textButton(R.string.text_bold).isSelected());
        // Undo restores the removed span, so each toggle is its own undo step.
        undo();
        assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);
    }

    @Test
    public void boldOnASelectionOverlappingBoldTextJoinsThem() {
        Editable text = twoLines();
        // Bold on 8..11, then bold on 6..10, which overlaps it, is expected to leave a single span
        // over the union 6..11 rather than two spans.
        view.setSelection(8, 11);
        MenuRegistry.runAction("text_bold");
        view.setSelection(6, 10);
        MenuRegistry.runAction("text_bold");
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(6, text.getSpanStart(bold[0]));
        assertEquals(11, text.getSpanEnd(bold[0]));
    }

    @Test
    public void italicTurnedOffInsideAnItalicWordLeavesTextTypedThereUpright() {
        Editable text = twoLines();
        view.setSelection(0, 5);
        MenuRegistry.runAction("text_italic");
        // The caret at 2 lies inside the italic 0..5; turning italic off there should affect only
        // text typed next, so the "X" gets no StyleSpan.
        view.setSelection(2);
        MenuRegistry.runAction("text_italic");
        view.onCreateInputConnection(new EditorInfo()).commitText("X", 1);
        assertEquals("heXllo", text.toString().substring(0, 6));
        assertEquals(0, text.getSpans(2, 3, StyleSpan.class).length);
    }

    @Test
    public void redFontColourFromThePickerColoursTheSelection() {
        Editable text = twoLines();
        view.setSelection(6, 11);
        textButton(R.string.text_font_color).performClick();
        View red = null;
        // The picker's content view is a grid of rows of swatches, each with a ColorDrawable
        // background; the outer loop stops after the row where red was found.
        ViewGroup grid = (ViewGroup) shadowOf(dialog()).getView();
        for (int r = 0; r < grid.getChildCount() && red == null; r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (((ColorDrawable) row.getChildAt(i).getBackground()).getColor() == Color.RED) {
                    red = row.getChildAt(i);
                }
            }
        }
        // If no swatch is exactly Color.RED, red stays null and this click throws.
        red.performClick();
        ForegroundColorSpan[] colour = text.getSpans(6, 11, ForegroundColorSpan.class);
        assertEquals(1, colour.length);
        assertEquals(Color.RED, colour[0].getForegroundColor());
        assertEquals(6, text.getSpanStart(colour[0]));
        assertEquals(11, text.getSpanEnd(colour[0]));
        // The font colour button's own text takes the chosen colour.
        assertEquals(Color.RED, textButton(R.string.text_font_color).getCurrentTextColor());
    }

    @Test
    public void size30FromTheInputPanelSetsTheSizeOfTheSelection() {
        Editable text = twoLines();
        view.setSelection(6, 11);
        textButton(R.string.text_font_size).performClick();
        // The eighth entry of the size list is expected to give 30 in dip units over the
        // selection.
        shadowOf(dialog()).clickOnItem(7);
        AbsoluteSizeSpan[] size = text.getSpans(6, 11, AbsoluteSizeSpan.class);
        assertEquals(1, size.length);
        assertEquals(30, size[0].getSize());
        assertTrue(size[0].getDip());
        assertEquals(6, text.getSpanStart(size[0]));
        assertEquals(11, text.getSpanEnd(size[0]));
        // A button showing "30" under the content view is taken as the toolbar now displaying the
        // selection's size.
        assertTrue(find(activity.getWindow().getDecorView().findViewById(android.R.id.content), "30") instanceof Button);
    }

    @Test
    public void aFontFromTheInputPanelAndABoxBackgroundFromItsSubmenu() {
        Editable text = twoLines();
        view.setSelection(0, 5);
        textButton(R.string.text_setType).performClick();
        // The second font entry is expected to set a typeface span with family "serif" on 0..5.
        shadowOf(dialog()).clickOnItem(1);
        HandyNoteTypefaceSpan[] font = text.getSpans(0, 5, HandyNoteTypefaceSpan.class);
        assertEquals("serif", font[0].getFamily());

        textButton(R.string.simple_menu_txt_bg).performClick();
        // The second background entry sets the model's background resource and the view's
        // background colour; undo then puts the resource id back to 0.
        shadowOf(dialog()).clickOnItem(1);
        WordProccessContainer model = view.getPageContainer().getTextModel();
        assertEquals(R.drawable.textbox_bg_yellow, model.txtBackgroundRsId);
        assertEquals(0xFFFFF59D, ((ColorDrawable) view.getBackground()).getColor());
        undo();
        assertEquals(0, model.txtBackgroundRsId);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLinkSetOnAWordOpensItsAddressWhenTapped() {
        Editable text = twoLines();
        view.setSelection(6, 11);
        textButton(R.string.text_href).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("http://example.com/");
        // The link is applied only when the dialog's positive button is pressed; idling then runs
        // any posted work.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        HandyNoteURLSpan[] links = text.getSpans(6, 11, HandyNoteURLSpan.class);
        assertEquals(1, links.length);
        assertEquals(6, text.getSpanStart(links[0]));

        // Tapping at offset 8, inside the linked "world", is expected to start a view intent for
        // the stored address.
        tapFirstLineAt(8);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/", opened.getDataString());

        // "Open link" at a caret in the word.
        view.setSelection(8);
        // The same link opens from a caret inside the word through the menu action, with no tap
        // needed.
        MenuRegistry.runAction("simple_menu_txt_link_click");
        assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void centreAlignsTheLineOfTheCaretOnly() {
        twoLines();
        view.setSelection(14);
        textButton(R.string.text_center).performClick();
        layOut();
        Layout layout = view.getLayout();
        assertEquals(Layout.Alignment.ALIGN_CENTER, layout.getParagraphAlignment(layout.getLineForOffset(14)));
        assertEquals(Layout.Alignment.ALIGN_NORMAL, layout.getParagraphAlignment(0));
    }

    /** Lays the editor out and gives the alignment of the first line. */
    private Layout.Alignment firstLineAlignment() {
        // Lays out again on each call, so the alignment read reflects spans changed since the last
        // layout.
        layOut();
        return view.getLayout().getParagraphAlignment(0);
    }

    @Test
    public void theTextViewsColourSizeAndAlignmentDialogsApplyToTheSelection() {
        Editable text = twoLines();
        // The view is given its own dialog builder and entry lists; clicking item 1 in each dialog
        // picks the second entry, expected to give red, 30 and centre.
        view.setBuilder(new AlertDialog.Builder(activity));
        view.setColorAlertParams("Colour", new CharSequence[] { "black", "#FFFF0000" }, new CharSequence[] { "Black", "Red" });
        view.setSizeAlertParams("Size", new CharSequence[] { "Small", "Large" }, new CharSequence[] { "12", "30" }, null);
        view.setAlignAlertParams("Alignment", new CharSequence[] { "Left", "Centre", "Right" });
        view.setSelection(0, 5);
        view.showColorAlert();
        assertEquals("Colour", shadowOf(dialog()).getTitle());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(Color.RED, text.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        // This undo is checked only for the colour; the size and alignment that follow are applied
        // after it.
        undo();
        assertEquals(0, text.getSpans(0, 5, ForegroundColorSpan.class).length);

        view.showSizeAlert();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(30, text.getSpans(0, 5, AbsoluteSizeSpan.class)[0].getSize());
        view.showAlignAlert();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(Layout.Alignment.ALIGN_CENTER, firstLineAlignment());
    }

    @Test
    public void undoOfAnAlignmentGivesTheLineItsEarlierOneAndRedoPutsItBack() {
        Editable text = twoLines();
        view.setSelection(2);
        textButton(R.string.text_center).performClick();
        textButton(R.string.text_right).performClick();
        // Centre and then right are separate undo steps, so one undo returns to centre rather than
        // to the normal alignment, and the text stays unchanged.
        undo();
        assertEquals(Layout.Alignment.ALIGN_CENTER, firstLineAlignment());
        assertEquals(TEXT, text.toString());
        toolbarButton(activity, R.string.redo).performClick();
        // Redo brings back the right alignment, which the layout reports as ALIGN_OPPOSITE.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, firstLineAlignment());
    }

    @Test
    public void checkBoxRowsPutABoxBeforeEachLineAndAgainTakeThemAway() {
        Editable text = twoLines();
        // A selection made backwards, from the second line up to the first.
        view.setSelection(20, 2);
        // Both lines touched by the selection get a box: one at 0, and one at 13, because the
        // first box shifts the second line's start from 12 to 13.
        textButton(R.string.text_ckbox).performClick();
        assertEquals("\uFFFChello world\n\uFFFCsecond line", text.toString());
        assertTrue(text.getSpans(0, 1, ObjectSpan.class)[0].getCachedView() instanceof CheckBoxView);
        assertTrue(text.getSpans(13, 14, ObjectSpan.class)[0].getCachedView() instanceof CheckBoxView);

        view.setSelection(0, text.length());
        // With the whole text selected, a second click removes both boxes and their page objects.
        textButton(R.string.text_ckbox).performClick();
        assertEquals(TEXT, text.toString());
        assertTrue(view.getPageContainer().getObjectCollection().allObjects.isEmpty());
    }

    @Test
    public void anIndentOverTwoLinesIsTakenAwayAgain() {
        Editable text = twoLines();
        view.setSelection(2, 20);
        textButton(R.string.text_tabstop).performClick();
        // A selection over both lines is expected to produce one tab stop span, and the second
        // click removes it.
        assertEquals(1, text.getSpans(0, text.length(), TabStopSpan.Standard.class).length);
        textButton(R.string.text_tabstop).performClick();
        assertEquals(0, text.getSpans(0, text.length(), TabStopSpan.Standard.class).length);
    }

    @Test
    public void bulletsGoOnBothLinesAndComeOffAgain() {
        Editable text = twoLines();
        view.setSelection(2, 20);
        textButton(R.string.text_ul).performClick();
        assertEquals("\uFFFChello world\n\uFFFCsecond line", text.toString());
        assertEquals(2, text.getSpans(0, text.length(), LiIndexSpan.class).length);
        // The same offsets still cover both lines after the two bullet characters shift the text,
        // since 20 now falls inside the second line (13..24).
        view.setSelection(2, 20);
        textButton(R.string.text_ul).performClick();
        assertEquals(TEXT, text.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inSelectModeATapExtendsTheSelection() {
        twoLines();
        view.setSelection(2);
        // In select mode a tap moves only the selection end, so tapping at offset 8 turns the
        // caret at 2 into the selection 2..8.
        textButton(R.string.simple_menu_txt_selectmode).performClick();
        tapFirstLineAt(8);
        ShadowLooper.idleMainLooper();
        assertEquals(2, view.getSelectionStart());
        assertEquals(8, view.getSelectionEnd());

        // Clicking the button again leaves select mode, returning to plain caret selection.
        textButton(R.string.simple_menu_txt_selectmode).performClick();
        assertEquals(EditorUtils.SELECT_CARET, EditorUtils.getSelectMode());
    }
}
