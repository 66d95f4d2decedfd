package unnamed;

/**
 * Keeps the container that editing currently works in. A drag that hovers over a selected
 * container deselects it and hands the work back to the root page.
 */
public final class ContainerTracker {
    private static PageContainer current;

    private ContainerTracker() {
    }

    public static void track(PageContainer container) {
        current = container;
    }
}
