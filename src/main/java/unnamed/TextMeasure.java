/*
 * Returns the pixel width of a string's tight bounding box at the given text size, or 0 for text
 * that StringUtil treats as empty.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextMeasure {
    
	public static int measureTextWidth(String text, float textSize){
		int width = 0;
		if(!StringUtil.isEmpty(text)){
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			paint.setTextScaleX(1.0f);
			Rect bound = new Rect();
			paint.getTextBounds(text, 0, text.length(), bound);
			width = bound.right - bound.left;
		}
		return width;
	}
	
}
