/*
 * Undoable set of one named property on a control. redo saves the current value before writing,
 * and undo saves the current value for the next redo before restoring, so redo must run first.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

public final class PropertyCommand extends ObjectCommand
{
  protected Object oldValue = null;
  protected Object newValue = null;
  protected String propertyName = null;

  public PropertyCommand(CheckBoxHolder holder, BSControl control, String propertyName, Object newValue)
  {
    super(holder, control);
    this.propertyName = propertyName;
    this.newValue = newValue;
  }

  @Override
  public final void undo()
  {
    this.newValue = this.control.getProperty(this.propertyName);
    this.control.setProperty(this.propertyName, this.oldValue);
    this.status = 1;
    notifyChange(65537, this.propertyName);
  }

  @Override
  public final void redo()
  {
    this.oldValue = this.control.getProperty(this.propertyName);
    this.control.setProperty(this.propertyName, this.newValue);
    notifyChange(65537, this.propertyName);
  }
}
