/*
 * Runs each helper directly under the Robolectric runner, one test per helper, without starting an
 * activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorlanex.handyNote.note.model.Page;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The small calls other parts of the app make: theme names, the page cache, text widths, the
 * shifted-alphabet decoder and the sparse array.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallCallsTest {
    @Test
    public void aThemeFileNameGivesItsThemeName() {
        assertEquals("ocean", ThemeFiles.getThemeName(new File("/themes/ocean.theme")));
        assertEquals("ocean", ThemeFiles.getThemeName(new File("/themes/ocean.theme.png")));
        // The name is the part before ".theme", whether or not another extension follows; a file
        // without ".theme" gives null.
        assertNull(ThemeFiles.getThemeName(new File("/themes/ocean.png")));
    }

    @Test
    public void thePageCacheIsOneForTheProcess() {
        Page page = new Page();
        // The cache's public fields are filled directly. The local page keeps a strong reference,
        // so the SoftReference cannot be cleared before it is read back.
        PageCache.getInstance().pages.put("p1", new SoftReference<Page>(page));
        PageCache.getInstance().pageKeys.add("p1");

        // getInstance returns the same object on each call, which these reads rely on.
        assertSame(page, PageCache.getInstance().pages.get("p1").get());
        assertTrue(PageCache.getInstance().pageKeys.contains("p1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longerTextMeasuresWider() {
        assertEquals(0, TextMeasure.measureTextWidth("", 20));
        int one = TextMeasure.measureTextWidth("W", 20);
        assertTrue(one > 0);
        assertTrue(TextMeasure.measureTextWidth("WWW", 20) > one);
    }

    @Test
    public void theDecoderReadsItsShiftedAlphabet() {
        // Standard Base64 with A-Z moved up by one (B-[) and a-z by two (c-|).
        String standard = java.util.Base64.getEncoder().encodeToString("Note ü".getBytes(StandardCharsets.UTF_8));
        StringBuilder shifted = new StringBuilder();
        for (char c : standard.toCharArray()) {
            shifted.append(Character.isUpperCase(c) ? (char) (c + 1) : Character.isLowerCase(c) ? (char) (c + 2) : c);
        }
        assertEquals("Note ü", Base64Codec.decode(shifted.toString()));
    }

    @Test
    public void theSparseArrayKeepsItsKeysInOrderThroughRemovalsAndGrowth() {
        SparseArray<String> array = new SparseArray<String>();
        for (int key = 30; key > 0; key--) {
            // Keys are put in descending order, from 30 down to 1.
            array.put(key, "v" + key);
        }
        array.remove(10);
        // Index 0 holds the smallest key, 1, so removeAt(0) drops it.
        array.removeAt(0);
        array.put(10, "again");

        // Worked: 30 keys, less 10 and 1, plus 10 put back, gives 29, and the smallest key left is
        // 2.
        assertEquals(29, array.size());
        assertEquals(2, array.keyAt(0));
        assertEquals("again", array.get(10));
        assertNull(array.get(1));
        for (int i = 1; i < array.size(); i++) {
            // Keys stay in ascending order whatever order they were put in.
            assertTrue(array.keyAt(i - 1) < array.keyAt(i));
        }
        array.clear();
        assertEquals(0, array.size());
    }
}
