package com.dorlanex.handyNote.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A round lens RADIUS * 2 wide that shows a crop of the content around a point, enlarged about
 * its centre.
 */
public class MagnifierView extends View {
    /**
     * Half the lens size; the crop shown is RADIUS * 2 square around the point.
     */
    public static int RADIUS = 60;
    private static final float ZOOM = 1.5f;

    private Bitmap resBitmap;
    private int areaX;
    private int areaY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path lens = new Path();

    public MagnifierView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.GRAY);
    }

    /**
     * The crop spilled over the content's left or top edge by (dx, dy): the partial image is
     * drawn that far in, so the point stays in the middle.
     */
    public void setArea(int dx, int dy) {
        areaX = dx;
        areaY = dy;
        invalidate();
    }

    /**
     * Forgets an earlier setArea shift.
     */
    public void clear() {
        areaX = 0;
        areaY = 0;
        invalidate();
    }

    /**
     * The crop to show; null shows an empty lens.
     */
    public void setResBitmap(Bitmap bitmap) {
        resBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        lens.reset();
        lens.addCircle(RADIUS, RADIUS, RADIUS - 1, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(lens);
        canvas.drawColor(Color.WHITE);
        if (resBitmap != null) {
            canvas.scale(ZOOM, ZOOM, RADIUS, RADIUS);
            canvas.drawBitmap(resBitmap, areaX, areaY, null);
        }
        canvas.restore();
        canvas.drawCircle(RADIUS, RADIUS, RADIUS - 1, framePaint);
    }
}
