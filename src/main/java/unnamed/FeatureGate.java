package unnamed;

/**
 * Switch that makes the text menu offer paste whatever the clipboard holds. Off: paste is
 * offered only for clipboard text.
 */
public final class FeatureGate {

	public static boolean isEnabled() {
		return false;
	}
}
