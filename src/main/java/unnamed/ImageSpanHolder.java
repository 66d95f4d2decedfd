package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A handwritten character inside text: its image, and the name of the character file it is
 * saved under.
 */
public class ImageSpanHolder extends ImageSpan {

	public ImageSpanHolder(Context context, Drawable drawable, String characterName) {
		super(drawable, characterName);
	}

	/**
	 * The name of the character's image file (see Paths.getHandwritingCharacterFile).
	 */
	public String getCharacterName() {
		return getSource();
	}
}
