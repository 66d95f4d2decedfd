package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * A regular shape as ShapeUtils.createShape builds it: its corner points and its path segments.
 */
public final class ShapeResult {
    public List<PointF> points;
    public List<int[]> segments;
}
