package unnamed;

/**
 * Value input for menu actions.
 */
public final class InputPanel {

	/**
	 * Receives a value the user entered, as text, for the action to apply.
	 */
	public interface InputCallback {
		void applyValue(String value);
	}
}
