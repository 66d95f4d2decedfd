package com.dorlanex.handyNote.object.model;

/**
 * The model of a video object: the video it plays.
 */
public class HandyNoteVedioObject extends BSControl {
	/**
	 * Where the video is stored.
	 */
	public String videoUri;

	@Override
	public String getSingleClickContextMenu() {
		return "BasicImageObjectContextMenu";
	}
}
