package unnamed;

/**
 * The free-draw layer of a page (PageView.getFreedrawControl), acting on its selected strokes.
 */
public interface FreeDrawControl {
    /** Applies the colour or style value chosen in the free-draw style picker. */
    void setProperties4Action(int value);

    void deleteSelected();

    void cutSelected();
}
