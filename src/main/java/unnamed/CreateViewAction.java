/*
 * Undoable creation of a control's view under a given page container. The first redo makes the
 * view with ViewObjectFactory. Undo detaches it, and each later redo reinserts that same view
 * instead of creating another. On reinsertion, an empty word-processing container has its editor
 * put into initial-edit mode and focused, and the container is selected.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.util.ViewObjectFactory;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

public final class CreateViewAction extends BaseControlAction {
    protected PageContainer parent;
    protected CheckBoxHolder view;

    public CreateViewAction(PageContainer parent, BSControl control) {
        super(control);
        this.parent = parent;
    }

    @Override
    public final void undo() {
        if (view != null) {
            ElementOps.detachElement(view);
        }
    }

    @Override
    public final void redo() {
        if (control != null) {
            // Set on every redo, before the view is either created or reinserted.
            control.fixed_wh = true;
        }
        if (view == null) {
            view = ViewObjectFactory.createView(parent, control);
        } else {
            ElementOps.insertElement(parent, control, view);
            if (view instanceof WordProccessContainerView) {
                WordProccessContainerView container = (WordProccessContainerView) view;
                // Only an existing but empty text model triggers this; a null model or any text
                // skips both editing and selection.
                if ((container.getTextModel() != null) && (container.getTextModel().getTextLength() == 0)) {
                    WordProccessView editor = container.getWordProccessView();
                    if (editor != null) {
                        editor.setInitEdit(true);
                        editor.requestFocus();
                    }

                    SelectionManager manager = SelectionManager.getSelection();
                    manager.select(container);
                }
            }
        }
    }
}
