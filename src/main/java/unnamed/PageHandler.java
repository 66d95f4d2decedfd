package unnamed;

/**
 * The page's reaction to its content changing (PageView.getPageHandler): told after each object
 * inserted into one of its containers.
 */
public interface PageHandler {
    void update();
}
