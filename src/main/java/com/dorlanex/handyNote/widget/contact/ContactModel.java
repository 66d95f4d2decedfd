package com.dorlanex.handyNote.widget.contact;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The model of a contact card: the fields ContactPicker copies from the contacts app.
 */
public class ContactModel extends BSControl {
	/**
	 * The key of its setting panel: the editor lets the user pick the contact in the contacts app
	 * (ContactPicker).
	 */
	public static final String SETTING_PANEL_KEY = "contact";

	/**
	 * Path of the contact's photo.
	 */
	public String contact_photo;
	public String contact_address;
	public String contact_company;
	public String contact_email;
	public String contact_id;
	public String contact_mobile;
	public String contact_name;
	public String contact_phone;
	public String contact_website;
	public String contact_title;

	@Override
	public String getSettingPanelKey() {
		return SETTING_PANEL_KEY;
	}
}
