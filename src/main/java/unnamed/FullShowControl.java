package unnamed;

/**
 * A model that can show itself whole (a tap on the "more" handle of its selection frame asks it
 * to).
 */
public interface FullShowControl {
	void FullShowMe();
}
