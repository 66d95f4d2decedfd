package com.dorlanex.handyNote.object.model;

/**
 * The model of a symbol (icon) object: one of the app's symbol files, by name.
 */
public class HandyNoteIconObject extends BSControl {
	public String iconName;

	@Override
	public String getSingleClickContextMenu() {
		return "BasicImageObjectContextMenu";
	}
}
