package unnamed;

/**
 * Told once when a background job, such as a document download, has finished.
 */
public interface Callback {
    void onResult(boolean result);
}
