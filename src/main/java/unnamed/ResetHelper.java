package unnamed;

/**
 * Called by the text menu's font size action before it applies a size. What it clears and resets
 * is not known yet (no other file calls it), so both do nothing for now.
 */
public final class ResetHelper {

	public static void clear() {
	}

	public static void reset() {
	}
}
