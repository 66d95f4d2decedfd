package unnamed;

/**
 * Small colour conversions.
 */
public final class ColorUtil {
    /** Holo blue, the colour of selection handles and frames. */
    private static final int DEFAULT_COLOR = 0xFF33B5E5;

    private ColorUtil() {
    }

    /** The RGB part of an ARGB colour, without its alpha byte. */
    public static int getRgb(int color) {
        return color & 0xFFFFFF;
    }

    public static int getDefaultColor() {
        return DEFAULT_COLOR;
    }
}
