package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads the preview bitmaps of presets by key: a bitmap at hand is returned at once, any other is
 * delivered later to the callback on the UI thread.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** Told when a bitmap asked for by load has been loaded; runs on the UI thread. */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public Bitmap load(String key, Callback callback, int flag) {
        throw new UnsupportedOperationException("preset preview images: their source is not written yet");
    }
}
