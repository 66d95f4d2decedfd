package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorlanex.core.config.Paths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Bitmap helpers for images inserted into text as characters.
 */
public final class BitmapUtils {

	/**
	 * The height in pixels of a line of text in typeface at textSize.
	 */
	public static int getTextSize(Typeface typeface, float textSize) {
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	/**
	 * bitmap scaled to height pixels high, keeping its proportions; null for a null bitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int height) {
		if (bitmap == null || bitmap.getHeight() == 0 || height <= 0) {
			return bitmap;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Saves bitmap as PNG under a new character name (Paths.getHandwritingCharacterFile) and
	 * returns that name, or null when it cannot be written.
	 */
	public static String encodeBitmap(Bitmap bitmap) {
		String name = UUID.randomUUID().toString();
		File file = new File(Paths.getHandwritingCharacterFile(name));
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return name;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * bitmap as a drawable with its own size as bounds.
	 */
	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}
}
