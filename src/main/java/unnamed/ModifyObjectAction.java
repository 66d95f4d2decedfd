/*
 * Undoable removal of one object. Redo deletes the element, lifts its text span and clears any
 * alarm. Undo puts the element back under its original parent and restores the span at the
 * position redo recorded. execute reaches redo through the base class.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

public final class ModifyObjectAction extends BaseControlAction {
    protected CheckBoxHolder target;
    protected PageContainer parent;

    int spanPosition;
    boolean reselect;

    public ModifyObjectAction(BSControl ctrl, CheckBoxHolder view) {
        super(ctrl);
        target = view;
        // The parent is read now, before any redo deletes the view, so undo knows where to
        // reinsert it.
        this.parent = view.getParentContainer();
    }

    @Override
    public final void redo() {
        ElementOps.deleteElement(control, target);
        ObjectSpanFactory.lockViewOf(target);
        // Span removal and later reinsertion each happen between lockViewOf and unlockViewOf on
        // the same view.
        spanPosition = ObjectSpanFactory.removeObjectSpanOf(target);
        ObjectSpanFactory.unlockViewOf(target);

        // Alarmable views lose their alarm and the page editor drops them.
        if (target instanceof AlarmableView) {
            ((AlarmableView) target).setAlarm(null);
            PageEditorHost editor = AppContext.getPageEditorHost();
            if (editor != null) {
                editor.removeObject(target);
            }
        }
    }

    @Override
    public final void undo() {
        ElementOps.insertElement(parent, control, target);
        ObjectSpanFactory.lockViewOf(target);
        ObjectSpanFactory.insertObjectSpan(target, spanPosition);
        ObjectSpanFactory.unlockViewOf(target);
        if (reselect) {
            SelectionManager.getSelection().select(target);
        }
    }

    @Override
    public final void execute() {
        super.execute();
    }

}
