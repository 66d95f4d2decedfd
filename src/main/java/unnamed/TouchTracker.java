package unnamed;

import java.io.Serializable;

/**
 * Per-page touch bookkeeping held by ToolState. Nothing in the editor reads or writes it, so it
 * carries no state.
 */
public final class TouchTracker implements Serializable {
    private static final long serialVersionUID = 1L;
}
