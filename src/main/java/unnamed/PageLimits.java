package unnamed;

/**
 * Limits and colours shared by the page containers.
 */
public final class PageLimits {
    /**
     * Widest a text container may be resized to, the width cap containers measure with.
     */
    public static int maxWidth = 2000;
    /**
     * Background of a container that a dragged object hovers over long enough to drop into it.
     */
    public static int highlightColor = 0x80888888;

    private PageLimits() {
    }
}
