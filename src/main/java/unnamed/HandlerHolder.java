package unnamed;

/**
 * The tool chosen by PointerHandleManager.getDownPointerAware for the gesture in progress.
 */
public final class HandlerHolder {
    public static PointerAware current;

    private HandlerHolder() {
    }
}
