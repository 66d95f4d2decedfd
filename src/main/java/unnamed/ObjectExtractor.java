package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Extracts selected objects out of a page of a book.
 */
public final class ObjectExtractor {

	/**
	 * Extracts objects from page of book.
	 */
	public static void extract(Context context, Object book, Object page, List<CheckBoxHolder> objects) {
		throw new UnsupportedOperationException("extracting objects from a page is not written yet");
	}
}
