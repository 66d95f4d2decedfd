package unnamed;

import android.graphics.Color;

/**
 * Reads attribute values of the catalogue files; a missing or malformed value gives the default.
 */
public final class ValueParser {
    private ValueParser() {
    }

    /**
     * @return the number, or 0 when the text is empty or not a number
     */
    public static int parseInt(final String text) {
        return StringUtil.toInt(text, 0);
    }

    /**
     * @return the number, or 0 when the text is empty or not a number
     */
    public static double parseDouble(final String text) {
        if (StringUtil.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return true for "true" and false for "false" in any letter case, else fallback
     */
    public static boolean parseBoolean(final String text, final boolean fallback) {
        if (!StringUtil.isEmpty(text)) {
            String value = text.trim();
            if (value.equalsIgnoreCase("true")) {
                return true;
            }
            if (value.equalsIgnoreCase("false")) {
                return false;
            }
        }
        return fallback;
    }

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or a color name.
     *
     * @return the color, or black when the text is empty or not a color
     */
    public static int parseColor(final String text) {
        if (StringUtil.isEmpty(text)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
