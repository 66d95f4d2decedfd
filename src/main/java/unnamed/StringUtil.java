package unnamed;

/**
 * String tests and conversions.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** s without the trailing suffix, or s itself when it does not end with it. */
    public static String removeSuffix(String suffix, String s) {
        if (s == null || isEmpty(suffix) || !s.endsWith(suffix)) {
            return s;
        }
        return s.substring(0, s.length() - suffix.length());
    }

    /** The decimal value of s, or def when s is empty or not a number. */
    public static int toInt(String s, int def) {
        if (isBlank(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
