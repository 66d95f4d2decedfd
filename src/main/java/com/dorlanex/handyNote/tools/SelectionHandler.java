package com.dorlanex.handyNote.tools;

/**
 * The tool for a touch on a member of a multiple selection. A multiple selection has no group
 * resize or rotation, so every handle moves it: MoveHandler already drags the whole selection and
 * ObjectManager.moveObject moves it in one batch.
 */
public class SelectionHandler extends MoveHandler {
	public SelectionHandler() {
		super();
	}
}
