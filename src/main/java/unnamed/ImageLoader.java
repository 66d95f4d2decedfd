package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the preview bitmaps of presets by key, the name of the preset's drawable: a bitmap at
 * hand is returned at once, any other is drawn on a worker thread and delivered later to the
 * callback on the UI thread.
 */
public class ImageLoader {
    private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** Told when a bitmap asked for by load has been loaded; runs on the UI thread. */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * The bitmap of key if it was loaded before, else null; the callback then gets it (or null
     * when no drawable has that name). The flag has no use here: every caller passes 0.
     */
    public Bitmap load(final String key, final Callback callback, int flag) {
        synchronized (cache) {
            Bitmap bitmap = cache.get(key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = draw(key);
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(key, bitmap);
                    }
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(bitmap);
                    }
                });
            }
        });
        return null;
    }

    /** The drawable resource named name, or null when the name is empty or names none. */
    public static Drawable drawableNamed(Context context, String name) {
        int id = StringUtil.isEmpty(name) ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }

    /** The drawable named key drawn at its own size, or null when there is none. */
    private Bitmap draw(String key) {
        Drawable drawable = drawableNamed(context, key);
        if (drawable == null) {
            return null;
        }
        int size = DensityUtil.getInstance(context).dpToPx(96);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
