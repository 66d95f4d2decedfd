package unnamed;

/**
 * Called by the text menu's font size action before it applies a size. What it clears and resets
 * is named by no other file (nothing else calls it), so both do nothing.
 */
public final class ResetHelper {

	public static void clear() {
	}

	public static void reset() {
	}
}
