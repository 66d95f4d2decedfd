package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for the maker's browser app (another program, reached only by intent).
 */
public final class BrowserIntents {

	/**
	 * Opens uri in the browser's clip activity, the one that saved the clip.
	 */
	public static Intent createClipIntent(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (!StringUtil.isBlank(uri)) {
			intent.setData(Uri.parse(uri.trim()));
		}
		intent.setClassName("com.dorlanex.wjbrowser", "com.dorlanex.wjbrowser.activities.MainActivityForClip");
		return intent;
	}
}
