package unnamed;

/**
 * Told by ToolState when tool mode 36 (free draw 3) starts and when any other mode replaces it.
 * The free-draw tool that would follow this is not part of the editor yet, so both calls do
 * nothing.
 */
public final class ModeTracker {
    private ModeTracker() {
    }

    public static void begin() {
    }

    public static void end() {
    }
}
