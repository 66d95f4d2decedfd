/*
 * Undoable action bound to one control: execute just calls redo, and isAllowed is final and always
 * true, so subclasses cannot veto the action.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

public abstract class BaseControlAction extends UndoableAction {
    protected BSControl control;

    public BaseControlAction(BSControl control) {
        super();
        this.control = null;
        this.control = control;
    }

    @Override
    protected final boolean isAllowed() {
        return true;
    }

    @Override
    public void execute() {
        redo();
    }

}
