package com.dorlanex.handyNote.webview;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The model of a web box (HandyNoteWebViewContainer).
 */
public class HandyNoteWebModel extends BSControl {

	/**
	 * The address the box was made with.
	 */
	public String web_url;
	/**
	 * The page last visited; seeded from web_url on first show.
	 */
	public String web_curr_url;
	/**
	 * Last scroll position of the page.
	 */
	public int scrollX;
	public int scrollY;
	/**
	 * Zoom in percent (150 = 1.5x); 0 when none was saved.
	 */
	public int scale;
}
