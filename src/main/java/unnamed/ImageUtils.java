package unnamed;

import android.graphics.BitmapFactory;

/**
 * Image file queries that do not decode the pixels.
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
}
