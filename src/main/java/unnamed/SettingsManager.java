package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default settings: handwriting size and layout, magic pen, custom and last colour,
 * and the image insert mode. Read from and written to SharedPreferences at each call, so they
 * survive a restart; while no editor has run yet there is nowhere to keep them and the defaults
 * are answered.
 */
public final class SettingsManager {
    private static final String PREFS = "settings";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_MAGIC_PEN = "magic_pen";
    private static final String KEY_LAYOUT = "layout";
    private static final String KEY_CUSTOM_COLOR_ENABLED = "custom_color_enabled";
    private static final String KEY_CUSTOM_COLOR = "custom_color";
    private static final String KEY_LAST_COLOR = "last_color";
    private static final String KEY_INSERT_MODE = "insert_mode";

    /** Handwriting size presets of the vertical layout (0). */
    private static final int SMALL_SIZE = 14, GENERAL_SIZE = 20, BIG_SIZE = 28;
    /** Presets of the horizontal layout (1): 1.5 times the vertical ones. */
    private static final int SMALL_SIZE_ALT = 21, GENERAL_SIZE_ALT = 30, BIG_SIZE_ALT = 42;

    private static SettingsManager instance;
    /** The app's context, kept from the editor so that settings stay reachable after it closes. */
    private static Context appContext;

    private SettingsManager() {
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /** The app's preferences of that name, or null while no editor has run yet. */
    static synchronized SharedPreferences preferences(String name) {
        Context context = AppContext.getContext();
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return appContext != null ? appContext.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }

    private static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = preferences(PREFS);
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    private static boolean getBoolean(String key) {
        SharedPreferences prefs = preferences(PREFS);
        return prefs != null && prefs.getBoolean(key, false);
    }

    private static void put(String key, int value) {
        SharedPreferences prefs = preferences(PREFS);
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** The handwriting size. */
    public int getFontSize() {
        return getInt(KEY_FONT_SIZE, GENERAL_SIZE);
    }

    public void setFontSize(int size) {
        put(KEY_FONT_SIZE, size);
    }

    public boolean isMagicPenOn() {
        return getBoolean(KEY_MAGIC_PEN);
    }

    public void setMagicPen(boolean on) {
        SharedPreferences prefs = preferences(PREFS);
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_MAGIC_PEN, on).apply();
        }
    }

    /** 0 for the vertical layout, 1 for the horizontal one. */
    public int getLayout() {
        return getInt(KEY_LAYOUT, 0);
    }

    public void setLayout(int layout) {
        put(KEY_LAYOUT, layout);
    }

    public int getBigSize() {
        return BIG_SIZE;
    }

    public int getSmallSize() {
        return SMALL_SIZE;
    }

    public int getGeneralSize() {
        return GENERAL_SIZE;
    }

    public int getBigSizeAlt() {
        return BIG_SIZE_ALT;
    }

    public int getSmallSizeAlt() {
        return SMALL_SIZE_ALT;
    }

    public int getGeneralSizeAlt() {
        return GENERAL_SIZE_ALT;
    }

    public boolean isCustomColorEnabled() {
        return getBoolean(KEY_CUSTOM_COLOR_ENABLED);
    }

    public void setCustomColor(int color) {
        put(KEY_CUSTOM_COLOR, color);
    }

    /** The last colour picked for text. */
    public void setLastColor(int color) {
        put(KEY_LAST_COLOR, color);
    }

    /** 1 scales inserted images to the text size; any other mode inserts them unscaled. */
    public int getInsertMode() {
        return getInt(KEY_INSERT_MODE, 0);
    }
}
