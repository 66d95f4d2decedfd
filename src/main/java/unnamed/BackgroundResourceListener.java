package unnamed;

/**
 * Receives the background resource chosen in a background submenu.
 */
public interface BackgroundResourceListener {
	void onResourceSelected(int resId);
}
