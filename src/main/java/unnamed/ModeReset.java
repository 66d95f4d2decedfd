package unnamed;

/**
 * Called by ToolState on entering tool mode 36 (free draw 3): the magnified pad starts again at
 * the page's top-left corner.
 */
public final class ModeReset {
    private ModeReset() {
    }

    public static void reset() {
        PageEditorHost host = AppContext.getPageEditorHost();
        if (host != null && host.getLocater() != null) {
            host.getLocater().moveTo(0, 0);
        }
    }
}
