/*
 * Process-wide store of pages keyed by string, held through soft references so the garbage
 * collector may reclaim them, alongside a separate list of keys.
 */
package unnamed;

import com.dorlanex.handyNote.note.model.Page;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageCache {
    private static volatile PageCache instance;
    public Map<String, SoftReference<Page>> pages;
    public List<String> pageKeys;

    public PageCache() {
        pages = new HashMap<String, SoftReference<Page>>();
        pageKeys = new ArrayList<String>();
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
     * built instance, and the lock is the PageLock class object.
     */
    public static PageCache getInstance() {
        if (instance == null) {
            synchronized (PageLock.class) {
                if (instance == null) {
                    instance = new PageCache();
                }
                return instance;
            }
        }
        return instance;
    }
}
