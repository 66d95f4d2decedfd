package unnamed;

import android.content.Context;

/**
 * Directories of the template catalogue. Every result ends with "/" so that callers can append a
 * name directly.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /**
     * The directory the documents of basePath are unpacked in; a null or empty basePath gives
     * the default document directory.
     */
    public static String documentDir(final String basePath) {
        return StringUtil.isEmpty(basePath) ? root() + "documents/" : withSlash(basePath);
    }

    /**
     * The directory of the recommended documents packed in the resource named root.
     */
    public static String recommendDir(final String root) {
        return root() + "recommend/" + withSlash(root);
    }

    /**
     * The theme directory of basePath; a null or empty basePath gives the bundled theme
     * directory.
     */
    public static String themeDir(final String basePath) {
        return StringUtil.isEmpty(basePath) ? root() + "themes/" : withSlash(basePath);
    }

    private static String root() {
        Context context = AppContext.getContext();
        return context == null ? "" : withSlash(context.getFilesDir().getPath());
    }

    private static String withSlash(final String dir) {
        return dir.endsWith("/") ? dir : dir + "/";
    }
}
