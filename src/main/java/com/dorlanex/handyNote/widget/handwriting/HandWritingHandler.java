package com.dorlanex.handyNote.widget.handwriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.freedraw.TempFreeDrawView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.FreeDrawHandler;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ColorUtil;
import unnamed.DensityUtil;
import unnamed.FontSettings;
import unnamed.FreeDrawData;
import unnamed.ImageSpanHolder;
import unnamed.PageView;
import unnamed.SelectionManager;
import unnamed.SettingsManager;

/**
 * The handwriting tool (mode 43): a stroke on the page shows as ink in the default font colour
 * (FontSettings) and becomes one character of the handwriting box it is written over, or else of
 * the selected box: a square glyph of the handwriting size (SettingsManager), put in the box's
 * text at its caret, undoable as typing, and saved as the character's file. A tap writes nothing.
 */
public class HandWritingHandler extends FreeDrawHandler {
	private static final String TAG = "HandWritingHandler";

	/**
	 * The default stroke in the font colour of the current font set.
	 */
	@Override
	protected Paint newPaint(Context context) {
		Paint paint = super.newPaint(context);
		paint.setColor(FontSettings.colorFromRgb(ColorUtil.getRgb(FontSettings.getInstance().getCurrentValue())));
		return paint;
	}

	@Override
	protected void onStroke(View v, FreeDrawData stroke) {
		HandWritingView box = boxAt(stroke.bounds.centerX(), stroke.bounds.centerY());
		if (box == null) {
			return;
		}
		Context context = v.getContext();
		int size = DensityUtil.getInstance(context).dpToPx(SettingsManager.getInstance().getFontSize());
		Bitmap glyph = drawGlyph(stroke, size);
		String name = UUID.randomUUID().toString();
		save(glyph, Paths.getHandwritingCharacterFile(name));

		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), glyph);
		drawable.setBounds(0, 0, size, size);
		SpannableString character = new SpannableString("\uFFFC");
		character.setSpan(new ImageSpanHolder(context, drawable, name), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordProccessView text = box.getWordProccessView();
		// Written characters are recorded for undo as typing is.
		text.setInitEdit(true);
		int at = text.getSelectionEnd();
		text.getEditable().insert(at < 0 ? text.length() : at, character);
	}

	@Override
	protected void onTap(TempFreeDrawView layer, float x, float y) {
	}

	/**
	 * The stroke made to fit a size-by-size square, centred, its line a twelfth of the size.
	 */
	static Bitmap drawGlyph(FreeDrawData stroke, int size) {
		float extent = Math.max(Math.max(stroke.bounds.width(), stroke.bounds.height()), 1);
		float line = Math.max(1, size / 12f);
		float scale = (size - 2 * line) / extent;
		Matrix matrix = new Matrix();
		matrix.setTranslate(-stroke.bounds.centerX(), -stroke.bounds.centerY());
		matrix.postScale(scale, scale);
		matrix.postTranslate(size / 2f, size / 2f);
		Path path = new Path(stroke.path);
		path.transform(matrix);
		Paint ink = new Paint(stroke.paint);
		ink.setStrokeWidth(line);
		Bitmap glyph = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		new Canvas(glyph).drawPath(path, ink);
		return glyph;
	}

	/**
	 * The page's handwriting box at (x, y), else the selected one, else null.
	 */
	private static HandWritingView boxAt(float x, float y) {
		PageView page = AppContext.getCurrentPage();
		for (CheckBoxHolder object : page.getObjects()) {
			BSControl c = object.getControl();
			if (object instanceof HandWritingView && c != null && x >= c.left && x < c.left + c.width
					&& y >= c.top && y < c.top + c.height) {
				return (HandWritingView) object;
			}
		}
		CheckBoxHolder selected = SelectionManager.getFirstSelected();
		return selected instanceof HandWritingView ? (HandWritingView) selected : null;
	}

	/**
	 * Writes the glyph as PNG to the character's file; a failure is only logged, the glyph stays
	 * in the text.
	 */
	private static void save(Bitmap glyph, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			glyph.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w(TAG, "cannot save " + path, e);
		}
	}
}
