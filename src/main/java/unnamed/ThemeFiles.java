/*
 * Derives a theme name from a file name by removing a "theme" or "theme.png" suffix and the one
 * character before it; any other name, or a null file, gives null.
 */
package unnamed;

import java.io.File;

public final class ThemeFiles {
    public static final String getThemeName(final File file) {
        String result = null;

        if (file != null) {
            String fileName = file.getName();

            if (!StringUtil.isEmpty(fileName)) {
                if (fileName.endsWith("theme")
                        || fileName.endsWith("theme.png")) {
                    if (fileName.endsWith("theme")) {
                        // Example: "ocean.theme" is 11 characters long, the end index is 11 - 6 =
                        // 5, and the result is "ocean". "ocean.theme.png" is 15 long, 15 - 10 = 5,
                        // also "ocean".
                        result = fileName.substring(0, fileName.length() - 5 - 1);
                    } else {
                        result = fileName.substring(0, fileName.length() - 9 - 1);
                    }
                }
            }
        }

        return result;
    }
}
