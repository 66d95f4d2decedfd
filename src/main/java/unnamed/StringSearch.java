package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Finds text between delimiters, as the HTML import needs for its style sheets.
 */
public final class StringSearch {
	private StringSearch() {
	}

	/**
	 * Every non-overlapping match from open to the next close, in order.
	 *
	 * @param mustContain when not null, matches that do not contain it are left out
	 * @param innerOnly true for the text between the delimiters, false for the whole match
	 *        including them
	 */
	public static List<String> betweenAll(final String src, final String open, final String close,
			final String mustContain, final boolean innerOnly) {
		List<String> result = new ArrayList<String>();
		if (src == null) {
			return result;
		}
		int from = 0;
		while (true) {
			int start = src.indexOf(open, from);
			if (start < 0) {
				break;
			}
			int inner = start + open.length();
			int end = src.indexOf(close, inner);
			if (end < 0) {
				break;
			}
			String match = innerOnly ? src.substring(inner, end)
					: src.substring(start, end + close.length());
			if (mustContain == null || match.contains(mustContain)) {
				result.add(match);
			}
			from = end + close.length();
		}
		return result;
	}

	/**
	 * Finds needle in s from index from.
	 *
	 * @return "index": where the match starts and "lastIndex": the index after it, both -1
	 *         when there is no match
	 */
	public static Hashtable<String, Integer> locate(final String s, final String needle, final int from) {
		Hashtable<String, Integer> result = new Hashtable<String, Integer>();
		int index = s.indexOf(needle, from);
		result.put("index", index);
		result.put("lastIndex", index < 0 ? -1 : index + needle.length());
		return result;
	}
}
