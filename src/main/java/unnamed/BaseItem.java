package unnamed;

/**
 * Base of the catalogue items (categories, documents, covers): the position an item takes when
 * the catalogue is sorted.
 */
public abstract class BaseItem {
    public int sort;

    public final void setSort(final int sort) {
        this.sort = sort;
    }
}
