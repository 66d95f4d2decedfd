package unnamed;

/**
 * Sizes of turned rectangles.
 */
public final class RotationUtil {

    private RotationUtil() {
    }

    /**
     * The width and height of the box around a w x h rectangle turned by deg degrees. At 0 it is
     * {w, h}; at 90 {h, w}.
     */
    public static float[] rotateSize(float deg, float w, float h) {
        double rad = Math.toRadians(deg);
        float sin = (float) Math.abs(Math.sin(rad));
        float cos = (float) Math.abs(Math.cos(rad));
        return new float[] {w * cos + h * sin, w * sin + h * cos};
    }
}
