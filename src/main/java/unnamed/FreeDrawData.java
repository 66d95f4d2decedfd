package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One free-drawing stroke: its path, the paint it is drawn with and the box around its points
 * (FreeDrawAction hands it to TempFreeDrawView.draw).
 */
public final class FreeDrawData {

	public final Path path;
	public final Paint paint;
	/** The box of the stroke's points, without the paint's width. */
	public final RectF bounds;

	public FreeDrawData(Path path, Paint paint, RectF bounds) {
		this.path = path;
		this.paint = paint;
		this.bounds = bounds;
	}
}
