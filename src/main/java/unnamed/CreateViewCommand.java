/*
 * Creates a view for a control inside a page container and inserts an object span for it at the
 * given index, with the view locked while the span goes in. Undo deletes the element and removes
 * that span.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.util.ViewObjectFactory;

public final class CreateViewCommand extends BaseControlAction {
	
	protected PageContainer parent;
	protected CheckBoxHolder view;
	protected BSControl control2;
	int index = 0;
	
	public CreateViewCommand(PageContainer container, BSControl control, int index) {
		super(control);
		this.control2 = control;
		this.parent = container;
		this.index = index;
	}
	
	@Override
	public void execute() {
		this.view = ViewObjectFactory.createView(this.parent, this.control2);
		ObjectSpanFactory.lockViewOf(view);
		ObjectSpanFactory.insertObjectSpan(view, index);
		ObjectSpanFactory.unlockViewOf(view);
	}
	
	@Override
	public void undo() {
		// Undo relies on the view that execute created. Calling undo before execute passes a null
		// view.
		ElementOps.deleteElement(this.control2, this.view);
		
		ObjectSpanFactory.lockViewOf(view);
		ObjectSpanFactory.removeObjectSpanOf(view);
		ObjectSpanFactory.unlockViewOf(view);
	}
}
