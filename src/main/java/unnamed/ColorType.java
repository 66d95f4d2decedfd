package unnamed;

/**
 * What a picked colour is for.
 */
public enum ColorType {
	DEFAULT, SHAPE, FOREGROUND, BACKGROUND
}
