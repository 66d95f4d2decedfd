package unnamed;

/**
 * The changes a model (BSControl) tells its views of.
 */
public final class ControlEvents {

	/**
	 * type: 0 inserted, 1 moved, 2 deleted, 5 resized, 6 re-placed (place and angle), 65537 a
	 * property changed. data: what the sender adds (the property name for 65537). values: the map
	 * of the properties just set by name (for a move, the new absolute "left" and "top").
	 */
	public static class ControlEvent {
		public int type;
		public Object data;
		public Object values;
	}
}
