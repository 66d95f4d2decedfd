/*
 * Holds the current editor container views in static fields shared by all callers; clearViews
 * first deselects and detaches the pop-up view if one exists, then nulls both fields and resets
 * the menu registry.
 */
package unnamed;

import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessPopContainerView;

public final class EditorViewState
{

    public static WordProccessContainerView containerView;

    public static WordProccessPopContainerView popContainerView;



    public static final void clearViews()
    {

        if (popContainerView != null)
        {
            SelectionManager selectionManager = SelectionManager.getSelection();
            selectionManager.deselect(popContainerView, false);
            ElementOps.detachElement(popContainerView);
        }
        popContainerView = null;
        containerView = null;
        MenuRegistry.reset();
    }

}
