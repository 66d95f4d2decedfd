package com.dorlanex.handyNote.object.model;

/**
 * The model of an image object.
 */
public class HandyNoteImageObject extends BSControl {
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
}
