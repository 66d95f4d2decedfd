package com.dorlanex.handyNote.object.model;

/**
 * The model of an image object.
 */
public class HandyNoteImageObject extends BSControl {
	/**
	 * The key of the panel that replaces the picture: the editor lets the user pick another.
	 */
	public static final String RESOURCE_PANEL_KEY = "image";

	/**
	 * Where the image is stored.
	 */
	public String imageUri;

	/**
	 * The image to show and export.
	 */
	public String getShowUri() {
		return imageUri;
	}

	@Override
	public String getSingleClickContextMenu() {
		return "ImageObjectContextMenu";
	}

	@Override
	public boolean allowReplace() {
		return true;
	}

	@Override
	public String getReourcePanelKey() {
		return RESOURCE_PANEL_KEY;
	}
}
