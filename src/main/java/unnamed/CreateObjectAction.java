/*
 * Marks a control's size as fixed and hands a CreateViewAction for it to the CommandManager, which
 * performs the actual view creation.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

public final class CreateObjectAction extends BaseAction {
    protected BSControl control;
    protected PageContainer parent;

    public CreateObjectAction(PageContainer parent, BSControl control) {
        // The control's class name is read here, so control must not be null; a class name "Note"
        // gives the name "CreateNote".
        this("Create" + control.getClassName(), "Create Object Action for class " + control.getClassName());
        this.control = control;
        this.parent = parent;
    }

    private CreateObjectAction(String name, String description) {
        super(name, description);
    }

    public final void execute() {
        if (control != null) {
            if (control != null) {
                control.fixed_wh = true;
            }
            CommandManager.getInstance().execute(new CreateViewAction(parent, control));
        }
    }

}
