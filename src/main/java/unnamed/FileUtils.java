package unnamed;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * File names, hashes and types of the files a note exports.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * @return the extension with its dot (".png" for "a.png"), or "" when there is none
     */
    public static String getExtension(final String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    public static String joinPath(final String dir, final String name) {
        if (StringUtil.isEmpty(dir)) {
            return name;
        }
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /**
     * @return the MD5 of the file's bytes in lower-case hex, or null when it cannot be read
     */
    public static String getFileHash(final File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * @return the MIME type of the file's extension, or "application/octet-stream"
     */
    public static String getMimeType(final Context context, final File file) {
        String ext = getExtension(file.getName());
        String type = ext.length() > 1
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.US))
                : null;
        return type == null ? "application/octet-stream" : type;
    }
}
