package unnamed;

import java.io.Serializable;

/**
 * Per-page touch bookkeeping held by ToolState. It carries no state yet: nothing in the editor
 * reads or writes it.
 */
public final class TouchTracker implements Serializable {
    private static final long serialVersionUID = 1L;
}
