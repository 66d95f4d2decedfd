package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog of colour swatches; the colour tapped goes to the listener. The last colour recorded
 * for the current usage key is offered first.
 */
public final class ColorPicker {
	private static final int[] PALETTE = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
			Color.RED, 0xFFFF8800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
			0xFF880088 };
	private static final int COLUMNS = 6;

	/** Last colour used, per usage key ("ForegroundColor", "BackgroundColor"). */
	private static final Map<String, Integer> lastColors = new HashMap<String, Integer>();
	/** The usage key of the picker shown next. */
	private static String usageKey;

	private final ColorListener listener;

	public ColorPicker(ColorListener listener) {
		this.listener = listener;
	}

	/**
	 * The next picker is for key.
	 */
	public static void recordUsage(String key) {
		usageKey = key;
	}

	/**
	 * color was used for key.
	 */
	public static void recordUsage(String key, int color) {
		lastColors.put(key, color);
	}

	public void show(Context context) {
		Integer last = usageKey == null ? null : lastColors.get(usageKey);
		int count = PALETTE.length + (last != null ? 1 : 0);
		int[] colors = new int[count];
		int n = 0;
		if (last != null) {
			colors[n++] = last;
		}
		for (int color : PALETTE) {
			colors[n++] = color;
		}

		final AlertDialog[] dialog = new AlertDialog[1];
		int size = DensityUtil.getInstance(context).dpToPx(40);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < colors.length; i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				grid.addView(row);
			}
			final int color = colors[i];
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 8, size / 8, size / 8, size / 8);
			row.addView(swatch, lp);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog[0].dismiss();
					if (listener != null) {
						listener.onColorSelected(ColorType.DEFAULT, color);
					}
				}
			});
		}
		dialog[0] = new AlertDialog.Builder(context).setTitle(R.string.color_picker_title)
				.setView(grid).create();
		dialog[0].show();
	}
}
