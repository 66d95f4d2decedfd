package unnamed;

import android.content.SharedPreferences;

/**
 * Free-draw settings, one packed int per setting type: the brush index in the top byte, the
 * colour and width indices below it (read with ColorIndexUtil). Kept in SharedPreferences (see
 * SettingsManager), so they survive a restart.
 */
public final class DrawSettings {
    private static final String PREFS = "draw_settings";
    private static final String KEY_PREFIX = "setting_";

    /** Brush icons; the brush index is a position in this array. */
    public static int[] brushIcons = { R.drawable.brush_pen, R.drawable.brush_marker, R.drawable.brush_highlighter };

    /** Colour swatches; the colour index is a position in this array. */
    public static int[] colorArray = { R.drawable.draw_color_black, R.drawable.draw_color_gray,
            R.drawable.draw_color_white, R.drawable.draw_color_red, R.drawable.draw_color_orange,
            R.drawable.draw_color_yellow, R.drawable.draw_color_green, R.drawable.draw_color_blue,
            R.drawable.draw_color_purple };

    /** Stroke widths per brush, in the order of brushIcons; each brush has its own list. */
    private static final float[][] WIDTHS = { { 2f, 4f, 6f, 8f, 12f }, { 4f, 8f, 12f, 16f },
            { 12f, 20f, 32f } };

    /** Brush 0, colour 0 (black), width 1. */
    private static final int DEFAULT_VALUE = 1 << ColorIndexUtil.WIDTH_SHIFT;

    private static DrawSettings instance;

    private DrawSettings() {
    }

    public static synchronized DrawSettings getInstance() {
        if (instance == null) {
            instance = new DrawSettings();
        }
        return instance;
    }

    /** The widths of a brush, or null for an index that names no brush. */
    public static float[] widthsFor(int brushIndex) {
        return brushIndex >= 0 && brushIndex < WIDTHS.length ? WIDTHS[brushIndex] : null;
    }

    public synchronized int getValue(int settingType) {
        SharedPreferences prefs = SettingsManager.preferences(PREFS);
        return prefs != null ? prefs.getInt(KEY_PREFIX + settingType, DEFAULT_VALUE) : DEFAULT_VALUE;
    }

    /** Replaces the "brush", "color" or "width" index of a setting and saves it at once. */
    public synchronized void saveValue(int settingType, String key, int index) {
        int shift;
        if ("brush".equals(key)) {
            shift = ColorIndexUtil.BRUSH_SHIFT;
        } else if ("color".equals(key)) {
            shift = ColorIndexUtil.COLOR_SHIFT;
        } else if ("width".equals(key)) {
            shift = ColorIndexUtil.WIDTH_SHIFT;
        } else {
            throw new IllegalArgumentException("unknown draw setting " + key);
        }
        int value = (getValue(settingType) & ~(0xFF << shift)) | ((index & 0xFF) << shift);
        SharedPreferences prefs = SettingsManager.preferences(PREFS);
        if (prefs != null) {
            prefs.edit().putInt(KEY_PREFIX + settingType, value).apply();
        }
    }
}
