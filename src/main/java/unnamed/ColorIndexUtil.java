package unnamed;

/**
 * Reads the indices packed in a draw setting (see DrawSettings): the brush index is the top byte,
 * the colour index the second byte and the width index the lowest byte.
 */
public final class ColorIndexUtil {
    public static final int BRUSH_SHIFT = 24;
    static final int COLOR_SHIFT = 16;
    static final int WIDTH_SHIFT = 0;

    private ColorIndexUtil() {
    }

    public static int colorIndex(int packed) {
        return (packed >>> COLOR_SHIFT) & 0xFF;
    }

    public static int widthIndex(int packed) {
        return (packed >>> WIDTH_SHIFT) & 0xFF;
    }
}
