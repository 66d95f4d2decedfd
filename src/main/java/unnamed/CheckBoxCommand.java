/*
 * Undoable change of a checkbox's state: undo and redo set the model field ck_state and the view's
 * icon together.
 */
package unnamed;

import com.dorlanex.handyNote.widget.checkbox.CheckBoxModel;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxView;

public final class CheckBoxCommand extends ObjectCommand
{
  protected int oldState = 0;
  protected int newState = 0;

  public CheckBoxCommand(CheckBoxView v, CheckBoxModel m, int newStat) {
    super(v, m);
    // The old state is read from the model here, so the command must be built before the model
    // changes.
    this.oldState = m.ck_state;
    this.newState = newStat;
  }

  @Override
  public final void undo()
  {
    ((CheckBoxModel)this.control).ck_state = this.oldState;
    // State 1 shows the selected icon, and any other value shows the unselected one.
    if (this.oldState == 1)
      ((CheckBoxView)this.target).setImageResource(R.drawable.checkbox_selected_icon);
    else
      ((CheckBoxView)this.target).setImageResource(R.drawable.checkbox_unselected_icon);
  }

  @Override
  public final void redo()
  {
    ((CheckBoxModel)this.control).ck_state = this.newState;
    if (this.newState == 1)
     ((CheckBoxView)this.target).setImageResource(R.drawable.checkbox_selected_icon);
    else
     ((CheckBoxView)this.target).setImageResource(R.drawable.checkbox_unselected_icon);
  }
}
