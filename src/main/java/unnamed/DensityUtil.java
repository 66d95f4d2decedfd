package unnamed;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for a context's display.
 */
public final class DensityUtil {
    private final float density;

    private DensityUtil(float density) {
        this.density = density;
    }

    public static DensityUtil getInstance(Context context) {
        return new DensityUtil(context.getResources().getDisplayMetrics().density);
    }

    /** For example 48dp is 96px at density 2.0. */
    public int dpToPx(int dp) {
        return Math.round(dp * density);
    }
}
