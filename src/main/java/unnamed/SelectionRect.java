package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The plain frame drawn around a selected object that gets no resize handles: its rectangle in
 * the container and the paint it is drawn with.
 */
public final class SelectionRect {
    public final RectF rect;
    public final Paint paint;

    public SelectionRect(Paint paint, int left, int top, int right, int bottom) {
        this.paint = paint;
        this.rect = new RectF(left, top, right, bottom);
    }
}
