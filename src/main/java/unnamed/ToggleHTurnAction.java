/*
 * Flips a control's hTurn flag as an undoable command: the constructor snapshots the flag and so
 * needs a non-null control, redo writes its negation and undo restores it, each followed by
 * notifyChange(6, null).
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

public final class ToggleHTurnAction extends ObjectCommand {
    protected boolean hTurn;

    public ToggleHTurnAction(CheckBoxHolder view, BSControl control) {
        super(view, control);
        this.hTurn = control.hTurn;
    }

    @Override
    public final void undo() {
        if (control != null) {
            control.hTurn = hTurn;
            notifyChange(6, null);
        }
    }

    @Override
    public final void redo() {
        if (control != null) {
            control.hTurn = !hTurn;
            notifyChange(6, null);
        }
    }
}
