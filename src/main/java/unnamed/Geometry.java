package unnamed;

import android.graphics.Rect;

/**
 * Plane geometry helpers.
 */
public final class Geometry {

    public static final class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private Geometry() {
    }

    /**
     * Whether child lies wholly inside parent, edges included.
     */
    public static boolean contains(Rect parent, Rect child) {
        return child.left >= parent.left && child.top >= parent.top
                && child.right <= parent.right && child.bottom <= parent.bottom;
    }

    /**
     * The crossing of the line through a1, a2 with the line through b1, b2, or null when they are
     * parallel.
     */
    public static Point findIntersection(Point a1, Point a2, Point b1, Point b2) {
        float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
        if (d == 0) {
            return null;
        }
        float a = a1.x * a2.y - a1.y * a2.x;
        float b = b1.x * b2.y - b1.y * b2.x;
        float x = (a * (b1.x - b2.x) - (a1.x - a2.x) * b) / d;
        float y = (a * (b1.y - b2.y) - (a1.y - a2.y) * b) / d;
        return new Point(x, y);
    }
}
