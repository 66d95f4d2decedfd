package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Geometry of the regular shapes drawn with RegularShapeDrawHandler. A shape is its corner points
 * and its segments, each a pair of point indices {from, to}; a model stores both as text:
 * "x,y;x,y;..." and "from,to;from,to;...".
 */
public final class ShapeUtils {
    /** The rectangle, the shape RegularShapeDrawHandler draws. */
    private static final int SHAPE_RECTANGLE = 4;

    private ShapeUtils() {
    }

    /** The rectangle with the two points as opposite corners, in either order. */
    public static RectF rectFromPoints(PointF a, PointF b) {
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    /**
     * The shape of that kind filling bounds: its corners clockwise from the top left, and the
     * segments that join them into a closed outline. Only the rectangle (4) is known.
     */
    public static ShapeResult createShape(int shapeId, RectF bounds) {
        if (shapeId != SHAPE_RECTANGLE) {
            throw new IllegalArgumentException("no regular shape " + shapeId);
        }
        ShapeResult result = new ShapeResult();
        result.points = new ArrayList<PointF>();
        result.points.add(new PointF(bounds.left, bounds.top));
        result.points.add(new PointF(bounds.right, bounds.top));
        result.points.add(new PointF(bounds.right, bounds.bottom));
        result.points.add(new PointF(bounds.left, bounds.bottom));
        result.segments = new ArrayList<int[]>();
        for (int i = 0; i < result.points.size(); i++) {
            result.segments.add(new int[] { i, (i + 1) % result.points.size() });
        }
        return result;
    }

    /**
     * The points in clockwise order (on screen, y down) around their centre, starting with the one
     * nearest the top left corner of their bounds; the order createShape gives.
     */
    public static List<PointF> sortPoints(List<PointF> points) {
        List<PointF> sorted = new ArrayList<PointF>(points);
        if (sorted.isEmpty()) {
            return sorted;
        }
        float cx = 0;
        float cy = 0;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (PointF p : sorted) {
            cx += p.x / sorted.size();
            cy += p.y / sorted.size();
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
        }
        final float centreX = cx;
        final float centreY = cy;
        Collections.sort(sorted, new Comparator<PointF>() {
            @Override
            public int compare(PointF a, PointF b) {
                return Double.compare(Math.atan2(a.y - centreY, a.x - centreX),
                        Math.atan2(b.y - centreY, b.x - centreX));
            }
        });
        int first = 0;
        for (int i = 1; i < sorted.size(); i++) {
            if (distance(sorted.get(i), minX, minY) < distance(sorted.get(first), minX, minY)) {
                first = i;
            }
        }
        Collections.rotate(sorted, -first);
        return sorted;
    }

    private static double distance(PointF p, float x, float y) {
        return Math.hypot(p.x - x, p.y - y);
    }

    public static String pointsToString(List<PointF> points) {
        StringBuilder text = new StringBuilder();
        for (PointF p : points) {
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(p.x).append(',').append(p.y);
        }
        return text.toString();
    }

    public static String segmentsToString(List<int[]> segments) {
        StringBuilder text = new StringBuilder();
        for (int[] s : segments) {
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(s[0]).append(',').append(s[1]);
        }
        return text.toString();
    }

    /**
     * The outline stored as points and segments (the formats above), stretched so that the points'
     * bounds fill width by height: each run of joined segments is one closed figure. Empty when
     * either is missing.
     */
    public static Path toPath(String points, String segments, float width, float height) {
        Path path = new Path();
        if (StringUtil.isEmpty(points) || StringUtil.isEmpty(segments)) {
            return path;
        }
        List<PointF> corners = new ArrayList<PointF>();
        RectF bounds = null;
        for (String pair : points.split(";")) {
            String[] xy = pair.split(",");
            PointF p = new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            corners.add(p);
            if (bounds == null) {
                bounds = new RectF(p.x, p.y, p.x, p.y);
            } else {
                bounds.union(p.x, p.y);
            }
        }
        float sx = bounds.width() > 0 ? width / bounds.width() : 1;
        float sy = bounds.height() > 0 ? height / bounds.height() : 1;
        int last = -1;
        for (String pair : segments.split(";")) {
            String[] ends = pair.split(",");
            int from = Integer.parseInt(ends[0]);
            int to = Integer.parseInt(ends[1]);
            if (from != last) {
                if (last != -1) {
                    path.close();
                }
                path.moveTo((corners.get(from).x - bounds.left) * sx, (corners.get(from).y - bounds.top) * sy);
            }
            path.lineTo((corners.get(to).x - bounds.left) * sx, (corners.get(to).y - bounds.top) * sy);
            last = to;
        }
        path.close();
        return path;
    }
}
