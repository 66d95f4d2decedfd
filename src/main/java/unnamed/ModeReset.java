package unnamed;

/**
 * Called by ToolState on entering tool mode 36 (free draw 3). The free-draw state it resets is
 * not part of the editor yet, so there is nothing to reset.
 */
public final class ModeReset {
    private ModeReset() {
    }

    public static void reset() {
    }
}
