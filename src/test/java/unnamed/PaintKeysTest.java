/*
 * Checks PaintKeys: every Paint.Style survives styleToKey then keyToStyle, ROUND cap and BEVEL
 * join give "1" and "2", and a null key reads as STROKE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintKeysTest {
    @Test
    public void keysRoundTripAndFallBack() {
        for (Paint.Style style : Paint.Style.values()) {
            assertEquals(style, PaintKeys.keyToStyle(PaintKeys.styleToKey(style)));
        }
        assertEquals("1", PaintKeys.capToKey(Paint.Cap.ROUND));
        assertEquals("2", PaintKeys.joinToKey(Paint.Join.BEVEL));
        assertEquals(Paint.Style.STROKE, PaintKeys.keyToStyle(null));
    }
}
