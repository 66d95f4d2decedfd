package unnamed;

/**
 * Called by the text menu's font size action before it applies a size. There is nothing to
 * clear or reset, so both do nothing.
 */
public final class ResetHelper {

	public static void clear() {
	}

	public static void reset() {
	}
}
