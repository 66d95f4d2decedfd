package com.dorlanex.handyNote.widget.contact;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ContactPicker;
import unnamed.PageContainer;
import unnamed.StringUtil;
import unnamed.TouchListener;

/**
 * A contact card on the page: the contact's photo beside its details and its phone number, which
 * a tap dials.
 */
public class ContactView extends LinearLayout implements CheckBoxHolder {

	private BSControl control;
	private PageContainer container;
	private WidgetSelectedTipView selectedTipView;
	private final ImageView photoView;
	private final TextView detailView;
	/** The phone number; a tap on it dials it. */
	private final TextView phoneView;

	public ContactView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		photoView = new ImageView(context);
		detailView = new TextView(context);
		phoneView = new TextView(context);
		phoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactModel model = getContactModel();
				if (model != null && !StringUtil.isEmpty(model.contact_phone)) {
					ContactPicker.dialPhone(getContext(), model.contact_phone);
				}
			}
		});
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.addView(detailView);
		texts.addView(phoneView);
		addView(photoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setOnTouchListener(new TouchListener());
	}

	/**
	 * The contact model, or null when the control is not one.
	 */
	public ContactModel getContactModel() {
		return control instanceof ContactModel ? (ContactModel) control : null;
	}

	/**
	 * Shows the model again after its fields were replaced; the photo is reloaded only when its
	 * path differs from oldPhoto. The note is marked modified.
	 */
	public void onContactChanged(String oldPhoto) {
		ContactModel model = getContactModel();
		if (model == null) {
			return;
		}
		String photo = model.contact_photo;
		if (photo == null ? oldPhoto != null : !photo.equals(oldPhoto)) {
			showPhoto(photo);
		}
		showDetails(model);
		AppContext.setModified(true);
	}

	private void showPhoto(String photo) {
		if (StringUtil.isEmpty(photo)) {
			photoView.setImageDrawable(null);
		} else {
			photoView.setImageURI(Uri.parse(photo));
		}
	}

	private void showDetails(ContactModel model) {
		String[] fields = { model.contact_name, model.contact_title, model.contact_company,
				model.contact_mobile, model.contact_email, model.contact_address, model.contact_website };
		StringBuilder text = new StringBuilder();
		for (String field : fields) {
			if (!StringUtil.isEmpty(field)) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(field);
			}
		}
		detailView.setText(text);
		phoneView.setText(model.contact_phone);
	}

	@Override
	public BSControl getControl() {
		return control;
	}

	/**
	 * Binds the model and shows it.
	 */
	@Override
	public void setControl(BSControl control) {
		this.control = control;
		ContactModel model = getContactModel();
		if (model != null) {
			showPhoto(model.contact_photo);
			showDetails(model);
		}
	}

	@Override
	public PageContainer getParentContainer() {
		return container;
	}

	@Override
	public void setContainer(PageContainer container) {
		this.container = container;
	}

	@Override
	public WidgetSelectedTipView getSelectedTipView() {
		return selectedTipView;
	}

	@Override
	public void setSelectedTipView(WidgetSelectedTipView tipView) {
		this.selectedTipView = tipView;
	}
}
