package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image file queries that do not decode the pixels, and the reading of the pictures that objects
 * name.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * @return {width, height} of the image file, {0, 0} when it cannot be read
     */
    public static int[] getImageSize(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] {
                Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)
        };
    }

    /**
     * Opens the picture at uri: a content, file or resource URI, or a plain file path.
     */
    public static InputStream open(final Context context, final String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        if (parsed.getScheme() == null) {
            return new FileInputStream(uri);
        }
        InputStream in = context.getContentResolver().openInputStream(parsed);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /**
     * @return {width, height} of the picture at uri (see open), or null when it cannot be read
     */
    public static int[] getImageSize(final Context context, final String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[] { options.outWidth, options.outHeight };
    }

    /**
     * @return the picture at uri (see open), or null when it cannot be read
     */
    public static Bitmap decode(final Context context, final String uri) {
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
