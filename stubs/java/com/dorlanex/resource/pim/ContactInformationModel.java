/*
 * Stand-in for the maker's PIM library class of the same name, which cannot be had. Written from
 * its one caller (ContactPicker.handleContactResult): the contact the PIM app hands back as the
 * Parcelable extra "contact_info", with the ten fields that caller copies.
 */
package com.dorlanex.resource.pim;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactInformationModel implements Parcelable {

	public String photo;
	public String address;
	public String company;
	public String email;
	public String id;
	public String mobile;
	public String name;
	public String phone;
	public String website;
	public String title;

	public ContactInformationModel() {
	}

	protected ContactInformationModel(Parcel in) {
		photo = in.readString();
		address = in.readString();
		company = in.readString();
		email = in.readString();
		id = in.readString();
		mobile = in.readString();
		name = in.readString();
		phone = in.readString();
		website = in.readString();
		title = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(photo);
		out.writeString(address);
		out.writeString(company);
		out.writeString(email);
		out.writeString(id);
		out.writeString(mobile);
		out.writeString(name);
		out.writeString(phone);
		out.writeString(website);
		out.writeString(title);
	}

	public static final Parcelable.Creator<ContactInformationModel> CREATOR = new Parcelable.Creator<ContactInformationModel>() {
		@Override
		public ContactInformationModel createFromParcel(Parcel in) {
			return new ContactInformationModel(in);
		}

		@Override
		public ContactInformationModel[] newArray(int size) {
			return new ContactInformationModel[size];
		}
	};
}
