package unnamed;

import android.graphics.PointF;

/**
 * Angles in degrees, in screen coordinates (y down, so positive angles turn clockwise).
 */
public final class AngleUtil {

    private AngleUtil() {
    }

    /**
     * Direction of the line from 'from' to 'to', in 0..360. Swapping the points adds 180.
     */
    public static float angleBetween(PointF from, PointF to) {
        float deg = (float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
        return deg < 0 ? deg + 360 : deg;
    }
}
