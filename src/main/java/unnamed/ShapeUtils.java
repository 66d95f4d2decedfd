package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * Geometry of the regular shapes drawn with RegularShapeDrawHandler.
 */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    /** The rectangle with the two points as opposite corners, in either order. */
    public static RectF rectFromPoints(PointF a, PointF b) {
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public static ShapeResult createShape(int shapeId, RectF bounds) {
        throw new UnsupportedOperationException("regular shape geometry (shape " + shapeId + ")");
    }

    public static List<PointF> sortPoints(List<PointF> points) {
        throw new UnsupportedOperationException("regular shape geometry: point order");
    }

    public static String pointsToString(List<PointF> points) {
        throw new UnsupportedOperationException("regular shape geometry: stored point format");
    }

    public static String segmentsToString(List<int[]> segments) {
        throw new UnsupportedOperationException("regular shape geometry: stored segment format");
    }
}
