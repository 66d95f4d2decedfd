package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default settings: handwriting size and layout, magic pen, custom and last colour,
 * and the image insert mode. Kept in SharedPreferences when the app context is known, otherwise
 * only for the running process.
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

    private final SharedPreferences prefs;
    private int fontSize, layout, insertMode;
    private boolean magicPen, customColorEnabled;

    private SettingsManager() {
        prefs = preferences(PREFS);
        if (prefs != null) {
            fontSize = prefs.getInt(KEY_FONT_SIZE, GENERAL_SIZE);
            magicPen = prefs.getBoolean(KEY_MAGIC_PEN, false);
            layout = prefs.getInt(KEY_LAYOUT, 0);
            customColorEnabled = prefs.getBoolean(KEY_CUSTOM_COLOR_ENABLED, false);
            insertMode = prefs.getInt(KEY_INSERT_MODE, 0);
        } else {
            fontSize = GENERAL_SIZE;
        }
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /** The named preferences of the app context, or null while no app context is set. */
    static SharedPreferences preferences(String name) {
        Context context = AppContext.getContext();
        return context != null ? context.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }

    private void put(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** The handwriting size. */
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        fontSize = size;
        put(KEY_FONT_SIZE, size);
    }

    public boolean isMagicPenOn() {
        return magicPen;
    }

    public void setMagicPen(boolean on) {
        magicPen = on;
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_MAGIC_PEN, on).apply();
        }
    }

    /** 0 for the vertical layout, 1 for the horizontal one. */
    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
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
        return customColorEnabled;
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
        return insertMode;
    }
}
