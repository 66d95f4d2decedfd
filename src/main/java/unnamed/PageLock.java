package unnamed;

/**
 * Lock object for the page cache: PageCache synchronizes on this class.
 */
public final class PageLock {
    private PageLock() {
    }
}
