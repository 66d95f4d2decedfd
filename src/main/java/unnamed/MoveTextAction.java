/*
 * Undoable move of an object to a new parent and position that also shifts its text span. Both
 * directions lift the span under lock, move the element, then reinsert the span. Each direction
 * records the span position it lifted, so the opposite direction can put the span back there.
 */
package unnamed;

/**
 * Move an element
 */
public final class MoveTextAction extends BaseControlAction {

    CheckBoxHolder target;

    PageContainer oldParent;
    PageContainer newParent;

    int oldLeft;
    int oldTop;
    int x;
    int y;

    int oldTextPos;
    int savedTextPos;

    public MoveTextAction(PageContainer newParent, CheckBoxHolder view, int x, int y) {
        super(view.getControl());
        this.oldParent = view.getParentContainer();
        this.newParent = newParent;
        this.target = view;

        this.oldLeft = view.getControl().left;
        this.oldTop = view.getControl().top;
        this.oldTextPos = view.getControl().textStartPosition;
        // Stays -1 until the first undo records where the span sat after the move, so a redo
        // before any undo reinserts at -1.
        this.savedTextPos = -1;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void undo() {
        if (target != null) {
            ObjectSpanFactory.lockViewOf(target);
            savedTextPos = ObjectSpanFactory.removeObjectSpanOf(target);
            ObjectSpanFactory.unlockViewOf(target);
            ElementOps.moveElement(oldParent, target, oldLeft, oldTop);

            ObjectSpanFactory.lockViewOf(target);
            ObjectSpanFactory.insertObjectSpan(target, oldTextPos);
            ObjectSpanFactory.unlockViewOf(target);
        }
    }

    @Override
    public final void redo() {
        if (target != null) {
            ObjectSpanFactory.lockViewOf(target);
            // The position recorded here is where undo reinserts the span, replacing the
            // textStartPosition captured at construction.
            oldTextPos = ObjectSpanFactory.removeObjectSpanOf(target);
            ObjectSpanFactory.unlockViewOf(target);
            ElementOps.moveElement(newParent, target, x, y);

            ObjectSpanFactory.lockViewOf(target);
            ObjectSpanFactory.insertObjectSpan(target, savedTextPos);
            ObjectSpanFactory.unlockViewOf(target);
        }
    }
}
