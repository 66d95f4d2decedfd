package com.dorlanex.handyNote.combination;

import com.dorlanex.handyNote.object.model.Container;

/**
 * The model of a group (CombinationView): a container whose bounds follow its children.
 */
public class CombinationModel extends Container {

	@Override
	public String getSingleClickContextMenu() {
		return "UnCombineMenuControl";
	}
}
