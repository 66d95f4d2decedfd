/*
 * Tests that the free-draw and default-font settings screens, opened from the editor's toolbar,
 * store each choice the moment it is made and show it again when opened anew, even after the
 * editor that opened them was destroyed and a new one started. open() goes from a toolbar click to
 * a running screen, tap() and the controls' own clicks make the choices, highlighted() reads which
 * cell a grid or row marks, and closeWithHome() leaves a screen. Each check after reopening looks
 * at a fresh screen instance, so it can only pass if the choice was stored outside the views.
 */
package com.dorlanex.handyNote.defaultSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.activity.EditorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ColorIndexUtil;
import unnamed.FontSettings;
import unnamed.R;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /** Clicks the editor's toolbar button and starts the screen its Intent names. */
    static <T extends Activity> T open(BSActivity editor, int label, Class<T> screen) {
        // Robolectric starts nothing on the click; the shadow only records the Intent, and
        // getNextStartedActivity takes that recorded Intent off its queue.
        EditorTest.toolbarButton(editor, label).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the very Intent the editor sent, so any extras it carries reach
        // it, and setup() runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a cell of a grid and lets the grid lay itself out again. */
    static void tap(GridView grid, int position) {
        // Position and id are both given the cell's index; idling the main looper runs the work
        // the click posted, such as a grid rebuild, before the test reads the cells.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one child of a row or grid with the highlight background, or -1. */
    static int highlighted(ViewGroup cells) {
        // -1 stays the answer when no child has a background.
        int found = -1;
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i).getBackground() != null) {
                // A second child with a background fails the test here, so a returned index is the
                // only highlighted one.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    static void closeWithHome(Activity screen) {
        // Simulates the action bar's home button; the screen must then be finishing.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void freeDrawScreenSavesEachTapAndShowsItWhenOpenedAgain() {
        BSActivity editor = Robolectric.buildActivity(BSActivity.class).setup().get();
        SettingDrawActivty screen = open(editor, R.string.title_free_draw, SettingDrawActivty.class);
        GridView brushes = (GridView) screen.findViewById(R.id.brushList);
        GridView colors = (GridView) screen.findViewById(R.id.colorList);
        GridView widths = (GridView) screen.findViewById(R.id.widthList);
        // Defaults on a first open: 3 brushes, 9 colours and 5 widths, with the first brush, the
        // first colour and the second width marked.
        assertEquals(3, brushes.getChildCount());
        assertEquals(9, colors.getChildCount());
        assertEquals(5, widths.getChildCount());
        assertEquals(0, highlighted(brushes));
        assertEquals(0, highlighted(colors));
        assertEquals(1, highlighted(widths));

        // The brush is chosen before the width, so width index 0 below refers to the shorter list.
        tap(brushes, 2);
        assertEquals(2, highlighted(brushes));
        // The highlighter has its own three widths.
        assertEquals(3, widths.getChildCount());
        tap(colors, 3);
        assertEquals(3, highlighted(colors));
        tap(widths, 0);
        assertEquals(0, highlighted(widths));
        closeWithHome(screen);

        // A new screen instance, so its highlights can only come from the stored settings.
        screen = open(editor, R.string.title_free_draw, SettingDrawActivty.class);
        assertEquals(2, highlighted((GridView) screen.findViewById(R.id.brushList)));
        assertEquals(3, highlighted((GridView) screen.findViewById(R.id.colorList)));
        // The width grid is looked up again because the old reference belongs to the finished
        // screen.
        widths = (GridView) screen.findViewById(R.id.widthList);
        assertEquals(3, widths.getChildCount());
        assertEquals(0, highlighted(widths));
    }

    @Test
    public void fontScreenSavesWhatItsControlsShowAndShowsItWhenOpenedAgain() {
        BSActivity editor = Robolectric.buildActivity(BSActivity.class).setup().get();
        SettingFontActivty screen = open(editor, R.string.title_default_font, SettingFontActivty.class);
        assertTrue(screen.generalRadio.isChecked());
        assertTrue(screen.verticalRadio.isChecked());
        assertFalse(screen.magicPenSwitch.isChecked());
        // The size row has 8 presets and index 2 is marked by default; the first colour is marked.
        assertEquals(8, screen.fontSizeContainer.getChildCount());
        assertEquals(2, highlighted(screen.fontSizeContainer));
        assertEquals(0, highlighted(screen.fontColorContainer));
        // Each colour button keeps its own size, so the whole row fits on the screen.
        View lastColor = screen.fontColorContainer.getChildAt(FontSettings.colorValues.length - 1);
        // A positive width and a right edge inside the row's width show that the last colour
        // button is laid out and not cut off.
        assertTrue(lastColor.getWidth() > 0);
        assertTrue(lastColor.getRight() <= screen.fontColorContainer.getWidth());
        assertEquals(View.GONE, screen.paintSlider.getVisibility());

        screen.smallRadio.performClick();
        // The small preset in the vertical layout gives size 14.
        assertEquals(14, SettingsManager.getInstance().getFontSize());
        // The horizontal layout scales the size by 1.5 and keeps the small preset checked.
        screen.horizontalRadio.performClick();
        // 14 × 1.5 = 21.
        assertEquals(21, SettingsManager.getInstance().getFontSize());
        assertTrue(screen.smallRadio.isChecked());
        screen.magicPenSwitch.performClick();
        assertTrue(screen.magicPenSwitch.isChecked());
        screen.fontSizeContainer.getChildAt(5).performClick();
        assertEquals(5, highlighted(screen.fontSizeContainer));
        screen.fontColorContainer.getChildAt(3).performClick();
        assertEquals(3, highlighted(screen.fontColorContainer));
        // Tapping the preview text brings up the paint slider, hidden until then.
        screen.previewText.performClick();
        assertEquals(View.VISIBLE, screen.paintSlider.getVisibility());
        closeWithHome(screen);

        screen = open(editor, R.string.title_default_font, SettingFontActivty.class);
        assertTrue(screen.horizontalRadio.isChecked());
        assertTrue(screen.smallRadio.isChecked());
        assertTrue(screen.magicPenSwitch.isChecked());
        assertEquals(5, highlighted(screen.fontSizeContainer));
        assertEquals(3, highlighted(screen.fontColorContainer));
    }

    @Test
    public void aTapAfterTheEditorClosedIsThereAfterARestart() {
        ActivityController<BSActivity> first = Robolectric.buildActivity(BSActivity.class).setup();
        SettingDrawActivty screen = open(first.get(), R.string.title_free_draw, SettingDrawActivty.class);
        // The editor is paused, stopped and destroyed before the tap, so the choice has to be
        // stored without the editor.
        first.pause().stop().destroy();
        tap((GridView) screen.findViewById(R.id.colorList), 4);
        // Kept where a restarted app reads it from.
        int stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("draw_settings", Context.MODE_PRIVATE).getInt("setting_0", 0);
        // The stored int packs the colour; ColorIndexUtil.colorIndex gives back its grid position,
        // here 4.
        assertEquals(4, ColorIndexUtil.colorIndex(stored));

        // A new editor stands for the restarted app; the screen it opens must read colour 4 back.
        BSActivity editor = Robolectric.buildActivity(BSActivity.class).setup().get();
        screen = open(editor, R.string.title_free_draw, SettingDrawActivty.class);
        assertEquals(4, highlighted((GridView) screen.findViewById(R.id.colorList)));
    }

    @Test
    public void switchingTheLayoutTwiceGivesBackThePresetSize() {
        BSActivity editor = Robolectric.buildActivity(BSActivity.class).setup().get();
        SettingFontActivty screen = open(editor, R.string.title_default_font, SettingFontActivty.class);
        screen.bigRadio.performClick();
        screen.horizontalRadio.performClick();
        // The big preset read as 28 in the vertical layout, and horizontal gives 28 × 1.5 = 42.
        assertEquals(42, SettingsManager.getInstance().getFontSize());
        screen.verticalRadio.performClick();
        // Going back to vertical divides again, 42 / 1.5 = 28, and the big preset stays checked
        // throughout.
        assertEquals(28, SettingsManager.getInstance().getFontSize());
        assertTrue(screen.bigRadio.isChecked());
    }
}
