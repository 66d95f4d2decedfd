/*
 * Robolectric tests, in native graphics mode, that check free drawing, the magnifier pad and
 * handwriting by reading real pixels from a bitmap snapshot of the current page. Each test builds
 * a fresh editor activity, picks tools through toolbar buttons, drives the page with drags and
 * taps, and runs menu actions by their registered keys; pixel asserts then show where ink landed
 * and its colour, width and alpha. Handwriting tests also inspect the box's editable text for
 * glyph spans and the stored character file. The static menu is hidden after every test so a menu
 * opened in one test cannot leak into the next.
 */
package com.dorlanex.handyNote.tools;

import static com.dorlanex.handyNote.activity.EditorTest.drag;
import static com.dorlanex.handyNote.activity.EditorTest.tap;
import static com.dorlanex.handyNote.activity.EditorTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.widget.handwriting.HandWritingView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CommandManager;
import unnamed.DrawSettings;
import unnamed.ImageSpanHolder;
import unnamed.MenuAction;
import unnamed.MenuRegistry;
import unnamed.R;
import unnamed.SelectionManager;
import unnamed.SettingsManager;
import unnamed.ToggleHTurnAction;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeDrawHandwritingTest {

	/** The page as it is drawn now. */
	private static Bitmap shot(View page) {
		// A new ARGB_8888 bitmap starts fully transparent, so any pixel the page does not paint
		// reads alpha 0; the asserts use this to tell ink from empty page.
		Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static View page() {
		return (View) AppContext.getCurrentPage();
	}

	/** The one handwriting box on the page (its selection frame is an object too). */
	private static HandWritingView onlyBox() {
		HandWritingView box = null;
		for (CheckBoxHolder object : AppContext.getCurrentPage().getObjects()) {
			if (object instanceof HandWritingView) {
				// A second HandWritingView fails here, because box is already set by then.
				assertEquals(null, box);
				box = (HandWritingView) object;
			}
		}
		// Fails when the page holds no handwriting box at all.
		assertTrue(box != null);
		return box;
	}

	@After
	public void hideMenu() {
		// MenuAction keeps its showing state in static members, so it is reset after each test.
		MenuAction.hideAll();
	}

	@Test
	public void aDragInFreeDrawingLeavesADefaultStrokeThatUndoRemovesAndRedoBrings() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_free_draw).performClick();
		// A horizontal stroke along y = 100 from x = 50 to 200; column 120 lies well inside it,
		// away from both ends.
		drag(page(), 50, 100, 200, 100);

		// Slot 0 by default: the pen, black, its second width (4 px): rows 98 to 101.
		Bitmap drawn = shot(page());
		assertEquals(Color.BLACK, drawn.getPixel(120, 98));
		assertEquals(Color.BLACK, drawn.getPixel(120, 101));
		// Rows 96 and 104, two rows past each edge, must stay empty, which pins the width at 4 px.
		assertEquals(0, Color.alpha(drawn.getPixel(120, 96)));
		assertEquals(0, Color.alpha(drawn.getPixel(120, 104)));

		toolbarButton(activity, R.string.undo).performClick();
		// Undo must clear even the stroke's centre row.
		assertEquals(0, Color.alpha(shot(page()).getPixel(120, 100)));
		toolbarButton(activity, R.string.redo).performClick();
		assertEquals(Color.BLACK, shot(page()).getPixel(120, 100));
	}

	@Test
	public void aTapWithoutADragLeavesNoStrokeAndWritesNothing() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_free_draw).performClick();
		// A tap with the free-draw tool leaves no dot, and with no stroke under it opens no menu.
		tap(page(), 60, 60);
		assertEquals(0, Color.alpha(shot(page()).getPixel(60, 60)));
		assertFalse(MenuAction.isShowing());

		toolbarButton(activity, R.string.tool_handwriting_box).performClick();
		tap(page(), 20, 300);
		HandWritingView box = onlyBox();
		toolbarButton(activity, R.string.tool_handwrite).performClick();
		// A tap in handwrite mode inside the box placed at (20, 300) must add no character.
		tap(page(), 40, 320);
		assertEquals(0, box.getWordProccessView().getEditable().length());
	}

	@Test
	public void theFreeDrawingMenuRecoloursAndDeletesTheTappedStroke() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_free_draw).performClick();
		drag(page(), 50, 100, 200, 100);
		drag(page(), 50, 200, 200, 200);

		// The tap at y = 101 is one row off the first stroke's centre but inside its 4 px width,
		// so it picks that stroke and opens its menu.
		tap(page(), 120, 101);
		assertTrue(MenuAction.isShowing());
		MenuRegistry.runAction("simple_menu_freedraw_style");
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The picker's colour swatches are found by searching its view tree for the red one.
		clickSwatch(picker.getWindow().getDecorView(), Color.RED);
		Bitmap recoloured = shot(page());
		assertEquals(Color.RED, recoloured.getPixel(120, 100));
		// Only the tapped stroke changes; the one along y = 200 stays black.
		assertEquals(Color.BLACK, recoloured.getPixel(120, 200));

		// The menu is opened again on the same, now red, stroke before deleting it.
		tap(page(), 120, 101);
		MenuRegistry.runAction("simple_menu_freedraw_delete");
		Bitmap deleted = shot(page());
		assertEquals(0, Color.alpha(deleted.getPixel(120, 100)));
		assertEquals(Color.BLACK, deleted.getPixel(120, 200));

		// Each menu change is one undo step: the red stroke, then the black one come back.
		toolbarButton(activity, R.string.undo).performClick();
		assertEquals(Color.RED, shot(page()).getPixel(120, 100));
		toolbarButton(activity, R.string.undo).performClick();
		assertEquals(Color.BLACK, shot(page()).getPixel(120, 100));
	}

	/**
	 * Searches the tree depth first and clicks the first view whose background is a ColorDrawable
	 * of exactly this colour and that has a click listener; a true result stops the search in
	 * every enclosing loop, and false means no such view exists in this subtree.
	 */
	private static boolean clickSwatch(View view, int color) {
		if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color
				&& view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickSwatch(((ViewGroup) view).getChildAt(i), color)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theMagnifierDrawsAtTheLocaterPlacedByATap() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_free_draw_magnifier).performClick();
		// Choosing the magnifier tool must make its drawing pad visible.
		View pad = activity.getDrawView();
		assertEquals(View.VISIBLE, pad.getVisibility());

		// The tap places the locater at page point (100, 200).
		tap(page(), 100, 200);
		// The pad shows the page three times larger: 30..90 on it is 110..130 on the page.
		drag(pad, 30, 30, 90, 30);
		// The middle of the pad drag, x = 60 and y = 30, maps to 100 + 60 / 3 = 120 and 200 + 30 /
		// 3 = 210 on the page.
		assertEquals(Color.BLACK, shot(page()).getPixel(120, 210));

		toolbarButton(activity, R.string.tool_select).performClick();
		// Leaving for another tool hides the pad entirely.
		assertEquals(View.GONE, pad.getVisibility());
	}

	@Test
	public void aHandwritingBoxTakesAStrokeAsAGlyphOfTheDefaultSizeAndColour() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_handwriting_box).performClick();
		tap(page(), 20, 300);
		HandWritingView box = onlyBox();

		toolbarButton(activity, R.string.tool_handwrite).performClick();
		// The drag starts inside the box placed by the tap at (20, 300).
		drag(page(), 40, 310, 80, 340);
		Editable text = box.getWordProccessView().getEditable();
		ImageSpanHolder[] glyphs = text.getSpans(0, text.length(), ImageSpanHolder.class);
		assertEquals(1, glyphs.length);
		int size = SettingsManager.getInstance().getFontSize();
		// The glyph is scaled to the font size held in the settings.
		assertEquals(size, glyphs[0].getDrawable().getBounds().height());
		Bitmap glyph = ((BitmapDrawable) glyphs[0].getDrawable()).getBitmap();
		// The glyph's centre pixel carries the default black ink.
		assertEquals(Color.BLACK, glyph.getPixel(size / 2, size / 2));
		// The glyph is also stored as a file named after its character.
		assertTrue(new File(Paths.getHandwritingCharacterFile(glyphs[0].getCharacterName())).isFile());
		// The ink is not left on the page; undo takes the character back as typing.
		assertEquals(0, Color.alpha(shot(page()).getPixel(60, 325)));
		toolbarButton(activity, R.string.undo).performClick();
		assertEquals(0, text.length());
	}

	@Test
	public void theKeyboardActionPutsASelectedHandwritingBoxInMode42() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_handwriting_box).performClick();
		tap(page(), 20, 300);
		HandWritingView box = onlyBox();

		// The box just placed by the tap is the selection this action works on; the page's tool
		// mode must become 42 and the box's text view must take focus.
		MenuRegistry.runAction("simple_menu_txt_keyboard");
		assertEquals(42, AppContext.getCurrentPage().getToolState().getMode());
		assertTrue(box.getWordProccessView().hasFocus());
	}

	@Test
	public void aHorizontalTurnMirrorsTheObjectOneUndoableStep() {
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		toolbarButton(activity, R.string.tool_text).performClick();
		// A tap with the text tool adds a text box and leaves it as the first selected object.
		tap(page(), 40, 40);
		CheckBoxHolder box = SelectionManager.getFirstSelected();

		// The turn goes through the command manager so that it becomes one undo step.
		CommandManager.getInstance().execute(new ToggleHTurnAction(box, box.getControl()));
		assertTrue(box.getControl().hTurn);
		// The mirror shows as a horizontal scale of -1 on the view.
		assertEquals(-1f, ((View) box).getScaleX(), 0f);
		toolbarButton(activity, R.string.undo).performClick();
		assertFalse(box.getControl().hTurn);
		assertEquals(1f, ((View) box).getScaleX(), 0f);
	}

	@Test
	public void aWidthPastTheSavedBrushsWidthsDrawsWithItsWidest() {
		// The width grid keeps its pick when the brush changes: width 5 of the pen, then the
		// highlighter, which has three widths.
		BSActivity activity = Robolectric.buildActivity(BSActivity.class).setup().get();
		// Slot 0 gets width index 4, the pen's fifth width, and brush 2, the highlighter.
		DrawSettings.getInstance().saveValue(0, "width", 4);
		DrawSettings.getInstance().saveValue(0, "brush", 2);
		toolbarButton(activity, R.string.tool_free_draw).performClick();
		drag(page(), 50, 100, 200, 100);

		Bitmap drawn = shot(page());
		// 32 px wide and see-through.
		assertEquals(0x60, Color.alpha(drawn.getPixel(120, 85)));
		assertEquals(0x60, Color.alpha(drawn.getPixel(120, 115)));
		assertEquals(0, Color.alpha(drawn.getPixel(120, 120)));
	}
}
