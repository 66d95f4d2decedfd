/*
 * Translates between the string keys "0", "1" and "2" and Paint style, cap, join and align values.
 * The reverse lookups scan a map's keys and compare the values by identity.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.HashMap;
import java.util.Map;

final public class PaintKeys {
	public static final Map<String, Paint.Style> styleMap = new HashMap<String, Paint.Style>();
	static {
		styleMap.put("0", Paint.Style.FILL);
		styleMap.put("1", Paint.Style.STROKE);
		styleMap.put("2", Paint.Style.FILL_AND_STROKE);		
	}

	private static float dashPhase = 0;
	/**
	 * Dash pattern of 5 on and 5 off, repeated, starting 1 unit into the pattern.
	 */
	public static final PathEffect dashEffect = new DashPathEffect(new float[] {5, 5, 5, 5}, 1);

	public static final Map<String, Paint.Cap> capMap = new HashMap<String, Paint.Cap>();
	static {
		capMap.put("0", Paint.Cap.BUTT);
		capMap.put("1", Paint.Cap.ROUND);
		capMap.put("2", Paint.Cap.SQUARE);
	}
	
	public static final Map<String, Paint.Join> joinMap = new HashMap<String, Paint.Join>();
	static {
		joinMap.put("0", Paint.Join.MITER);
		joinMap.put("1", Paint.Join.ROUND);
		joinMap.put("2", Paint.Join.BEVEL);
	}	
	
	public static final Map<String, Paint.Align> alignMap = new HashMap<String, Paint.Align>();
	static {
		alignMap.put("0", Paint.Align.LEFT);
		alignMap.put("1", Paint.Align.CENTER);
		alignMap.put("2", Paint.Align.RIGHT);
	}

	/**
	 * A value not in the map, including null, falls back to key "0", which maps to FILL.
	 */
	public static String styleToKey(Paint.Style style) {
		String key = "0";
		for (String k : styleMap.keySet().toArray(new String[0])) {
			if (styleMap.get(k) == style) {
				key = k;
				break;
			}
		}
		return key;
	}
	
	public static Paint.Style keyToStyle(String key) {
		Paint.Style style = styleMap.get(key);
		// An unknown or null key yields STROKE; for example "5" becomes STROKE, whose own key is
		// "1".
		return style == null ? Paint.Style.STROKE : style;
	}

	/**
	 * Same scan as styleToKey; an unmatched cap gives "0", which is BUTT.
	 */
	public static String capToKey(Paint.Cap cap) {
		String key = "0";
		for (String k : capMap.keySet().toArray(new String[0])) {
			if (capMap.get(k) == cap) {
				key = k;
				break;
			}
		}
		return key;
	}
	
	/**
	 * An unmatched join gives "0", which is MITER.
	 */
	public static String joinToKey(Paint.Join join) {
		String key = "0";
		for (String k : joinMap.keySet().toArray(new String[0])) {
			if (joinMap.get(k) == join) {
				key = k;
				break;
			}
		}
		return key;
	}
}
