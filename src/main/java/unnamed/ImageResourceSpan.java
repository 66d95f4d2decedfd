/*
 * Image span loaded from a drawable resource id and aligned to the line bottom, carrying public
 * media fields that callers set; draw only defers to ImageSpan.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public class ImageResourceSpan extends ImageSpan
{
    /**
     * Starts at -1, as does timestamp; length starts at 0, and hash and path start null.
     */
    public int mediaId = -1;

    public long timestamp = -1L;

    public long length = 0L;

    public String hash;

    public String path;

    public ImageResourceSpan(Context context, int resourceId)
    {
        super(context, resourceId, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {

        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
