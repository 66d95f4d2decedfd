package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One free-drawing stroke: its path and the paint it is drawn with (FreeDrawAction hands it to
 * TempFreeDrawView.draw).
 */
public final class FreeDrawData {

	public final Path path;
	public final Paint paint;

	public FreeDrawData(Path path, Paint paint) {
		this.path = path;
		this.paint = paint;
	}
}
