package unnamed;

import android.content.SharedPreferences;

/**
 * Default font settings, one packed int per set: the font size in the top byte and the RGB
 * colour below it. The id of a set is its number. Kept in SharedPreferences like DrawSettings.
 */
public final class FontSettings {
    private static final String PREFS = "font_settings";
    private static final String KEY_PREFIX = "set_";

    /** Font sizes offered on the setting screen; each fits in the top byte. */
    public static int[] sizeValues = { 12, 14, 16, 18, 20, 24, 28, 32 };

    /** Font colours offered on the setting screen, opaque ARGB. */
    public static int[] colorValues = { 0xFF000000, 0xFF808080, 0xFFE53935, 0xFFFB8C00, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA };

    /** Size 16, black. */
    private static final int DEFAULT_VALUE = 16 << 24;

    private static FontSettings instance;

    private int currentId;

    private FontSettings() {
    }

    public static synchronized FontSettings getInstance() {
        if (instance == null) {
            instance = new FontSettings();
        }
        return instance;
    }

    /** The font size held in the top byte of a value. */
    public static int sizeFromAlpha(int alpha) {
        return alpha & 0xFF;
    }

    /** The opaque colour of an RGB value. */
    public static int colorFromRgb(int rgb) {
        return 0xFF000000 | rgb;
    }

    /** Makes set n the one getCurrentValue and getCurrentId read. */
    public synchronized void selectSet(int n) {
        currentId = n;
    }

    public synchronized int getCurrentId() {
        return currentId;
    }

    public synchronized int getCurrentValue() {
        return getValue(currentId);
    }

    /** Replaces the "size" or the "color" of set id and saves it at once. */
    public synchronized void saveValue(int id, String key, int value) {
        int packed = getValue(id);
        if ("size".equals(key)) {
            packed = (value << 24) | ColorUtil.getRgb(packed);
        } else if ("color".equals(key)) {
            packed = (packed & 0xFF000000) | ColorUtil.getRgb(value);
        } else {
            throw new IllegalArgumentException("unknown font setting " + key);
        }
        SharedPreferences prefs = SettingsManager.preferences(PREFS);
        if (prefs != null) {
            prefs.edit().putInt(KEY_PREFIX + id, packed).apply();
        }
    }

    private int getValue(int id) {
        SharedPreferences prefs = SettingsManager.preferences(PREFS);
        return prefs != null ? prefs.getInt(KEY_PREFIX + id, DEFAULT_VALUE) : DEFAULT_VALUE;
    }
}
