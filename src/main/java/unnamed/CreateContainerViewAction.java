/*
 * Creates the view for a control inside a container's default view as an undoable step. The first
 * redo builds the view through ViewObjectFactory. Undo detaches that view, and each later redo
 * puts the same view back, so one object survives undo/redo cycles. When a reinserted
 * word-processing container has no text, its editor is readied and focused and the container is
 * selected.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.ViewObjectFactory;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

public final class CreateContainerViewAction extends BaseControlAction {
    protected Container container;
    protected CheckBoxHolder view;

    public CreateContainerViewAction(Container container, BSControl control) {
        super(control);
        this.container = container;
    }

    @Override
    public final void undo() {
        if (view != null) {
            ElementOps.detachElement(view);
        }
    }

    @Override
    public final void redo() {
        // With no default view, redo does nothing and view stays null, so undo also does nothing.
        if (container.getDefaultView() != null) {
            if (control != null) {
                control.fixed_wh = true;
            }
            PageContainer defaultView = (PageContainer) container.getDefaultView();
            if (view == null) {
                view = ViewObjectFactory.createView(defaultView, control);
            } else {
                ElementOps.insertElement(defaultView, control, view);
                if (view instanceof WordProccessContainerView) {
                    WordProccessContainerView container = (WordProccessContainerView) view;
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
}
