/*
 * Undoable paste of a copy of a control at a given point in a page container. The first execute
 * calls redo, which clones the control, reparents and positions the clone, copies its resources
 * when it can, and builds the view tree; the top-level view becomes pasted. Undo deletes that
 * view, and later execute or redo calls reinsert it rather than copying again.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinModel;
import com.dorlanex.handyNote.widget.util.ViewObjectFactory;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

public final class PasteObjectAction extends BaseControlAction {
    protected PageContainer parent;
    protected CheckBoxHolder pasted;
    protected int x;
    protected int y;

    public PasteObjectAction(PageContainer parent, BSControl control, int x, int y) {
        super(control);
        this.parent = parent;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void undo() {
        if (pasted != null) {
            ElementOps.deleteElement(pasted.getControl(), pasted);
        }
    }

    @Override
    public final void execute() {
        // pasted is null only before the first successful paste, so this test picks copy-and-build
        // over reinsertion.
        if (pasted == null) {
            redo();
            return;
        }
        if (pasted != null) {
            ElementOps.insertElement(parent, pasted.getControl(), pasted);
        }
    }

    @Override
    public final void redo() {
        // After an undo the copy made first goes back (execute), not a new one.
        if (pasted != null) {
            execute();
            return;
        }
        if (control == null) {
            return;
        }

        // Page skin models are never pasted, and neither is a null control; in both cases pasted
        // stays null, so undo does nothing.
        if ((control instanceof PageContainerSkinModel)) {
            return;
        }
        BSControl clonedControl = (BSControl) control.clone();

        clonedControl.setParent((Container) parent.getControl());
        clonedControl.left = x;
        clonedControl.top = y;
        // Clones that can copy resources do so before any view is built for them.
        if ((clonedControl instanceof ResourceCopyable)) {
            ((ResourceCopyable) clonedControl).copyResource();
        }
        createChildren(parent, clonedControl);
        if ((pasted != null) && (pasted instanceof WordProccessContainerView)) {
            LineUtils.refresh(((WordProccessContainerView) pasted).getTextModel());
        }
    }

    private void createChildren(PageContainer parent, BSControl control) {

        if ((parent == null) || (control == null)) {
            return;
        }

        // Builds this control's view, then recurses over a container control's objects with the
        // new view as parent, so the view tree mirrors the model; binders run only after the
        // children exist.
        CheckBoxHolder view = ViewObjectFactory.createView(parent, control);
        // pasted is set only once, to the top-level view, which undo and redo take away and
        // put back.
        if (pasted == null) {
            pasted = view;
        }
        if ((control instanceof Container) && (view instanceof PageContainer)) {
            for (ContactInfo obj : ((Container) (control)).getObjectManager().getObjects()) {
                createChildren((PageContainer) (view), (BSControl) (obj));
            }
        }
        if ((view instanceof BindableView)) {
            BindableView.Binder binder = ((BindableView) (view)).getBinder();
            if (binder != null) {
                binder.bind((BindableView) (view));
            }
        }
    }

}
