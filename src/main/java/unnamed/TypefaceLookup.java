package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by font family name, made once per family.
 */
public final class TypefaceLookup {

	private static final Map<String, Typeface> cache = new HashMap<>();

	private TypefaceLookup() {
	}

	/**
	 * The plain typeface of the family, or null for no family name.
	 */
	public static synchronized Typeface findByFamily(String family) {
		if (family == null || family.length() == 0) {
			return null;
		}
		Typeface tf = cache.get(family);
		if (tf == null) {
			tf = Typeface.create(family, Typeface.NORMAL);
			cache.put(family, tf);
		}
		return tf;
	}
}
