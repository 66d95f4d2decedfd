package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that open the links stored in notes.
 */
public final class UrlIntents {

	/**
	 * A view intent for a plain URL, or null for an empty one.
	 */
	public static Intent createBrowseIntent(String url) {
		if (StringUtil.isBlank(url)) {
			return null;
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
	}

	/**
	 * A view intent for a link descriptor uri###type###index[###packageName###className]: the
	 * URI with its MIME type when one is given, sent to the named activity when both package and
	 * class are given. Returns null when the URI is empty. The index part is not used here.
	 */
	public static Intent createMultiIntent(String descriptor) {
		if (descriptor == null) {
			return null;
		}
		String[] parts = descriptor.split("###");
		if (StringUtil.isBlank(parts[0])) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(parts[0].trim());
		if (parts.length > 1 && !StringUtil.isBlank(parts[1]) && !parts[1].equals("null")) {
			intent.setDataAndType(uri, parts[1].trim());
		} else {
			intent.setData(uri);
		}
		if (parts.length > 4 && !StringUtil.isBlank(parts[3]) && !StringUtil.isBlank(parts[4])) {
			intent.setClassName(parts[3].trim(), parts[4].trim());
		}
		return intent;
	}
}
