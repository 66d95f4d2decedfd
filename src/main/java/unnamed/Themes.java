package unnamed;

/**
 * Themes of the app's screens.
 */
public final class Themes {
    /** Theme of the setting screens; it has an action bar, which their Up button needs. */
    public static int theme = R.style.SettingTheme;

    private Themes() {
    }
}
