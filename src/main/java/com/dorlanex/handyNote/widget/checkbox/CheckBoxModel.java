package com.dorlanex.handyNote.widget.checkbox;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The model of a check box object.
 */
public class CheckBoxModel extends BSControl {

	/**
	 * 1 when ticked; any other value is unticked.
	 */
	public int ck_state = 0;
}
