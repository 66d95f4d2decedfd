package unnamed;

import com.dorlanex.handyNote.freedraw.TempFreeDrawView;

/**
 * Holds the temporary free-drawing view of the page on screen; the view registers itself while
 * it is attached.
 */
public final class FreeDrawHolder {

	private static TempFreeDrawView tempView;

	public static TempFreeDrawView getTempView() {
		return tempView;
	}

	public static void setTempView(TempFreeDrawView view) {
		tempView = view;
	}
}
