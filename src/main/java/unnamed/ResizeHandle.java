package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One round handle of a selection frame. Its centre is kept in frame coordinates before the
 * frame's turn; configure gives it its hit type and the frame's transform (turn by angle about the
 * pivot, then shift by dx, dy), which hitTest and getBounds apply.
 */
public final class ResizeHandle {
    public float centerX;
    public float centerY;
    public int radius;
    public int type;

    private final Paint paint;
    private float angle;
    private float pivotX;
    private float pivotY;
    private float dx;
    private float dy;

    public ResizeHandle(float centerX, float centerY, int radius, Paint paint) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.paint = paint;
    }

    public void configure(int type, float angle, float pivotX, float pivotY, float dx, float dy) {
        this.type = type;
        this.angle = angle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.dx = dx;
        this.dy = dy;
    }

    public void moveTo(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Draws at the untransformed centre: the caller has already turned the canvas. Without a
     * bitmap a filled circle is drawn.
     */
    public void draw(Canvas canvas, Bitmap bitmap) {
        if (bitmap != null) {
            RectF dst = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.drawBitmap(bitmap, null, dst, paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    /**
     * Returns the hit type when (x, y) lies on the transformed circle, else -1.
     */
    public int hitTest(int x, int y) {
        float[] c = transformedCenter();
        float ddx = x - c[0];
        float ddy = y - c[1];
        return ddx * ddx + ddy * ddy <= (float) radius * radius ? type : -1;
    }

    /**
     * The square around the transformed circle.
     */
    public RectF getBounds() {
        float[] c = transformedCenter();
        return new RectF(c[0] - radius, c[1] - radius, c[0] + radius, c[1] + radius);
    }

    private float[] transformedCenter() {
        float[] pt = {centerX, centerY};
        Matrix m = new Matrix();
        m.preTranslate(dx, dy);
        m.preRotate(angle, pivotX, pivotY);
        m.mapPoints(pt);
        return pt;
    }
}
