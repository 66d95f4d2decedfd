package unnamed;

/**
 * Receives the colour chosen in a ColorPicker.
 */
public interface ColorListener {
	void onColorSelected(ColorType type, int color);
}
