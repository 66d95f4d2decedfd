package unnamed;

/**
 * A container that dragged objects can be dropped into. The drag controller finds it through the
 * activity's DropTargetRegistry and reports the drag with screen-relative points.
 */
public interface DropTarget {

    /**
     * Forgets a drop that the hover had made pending.
     */
    void clearPending(CheckBoxHolder child);

    void onDragEnter(int x, int y, CheckBoxHolder child);

    void onDragDrop(int x, int y, CheckBoxHolder child);

    void onDragLeave();

    boolean canAcceptDrop(CheckBoxHolder child);
}
