package com.dorlanex.handyNote.widget.contact;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.MoveHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ControlEvents;
import unnamed.ElementOps;
import unnamed.PageContainer;
import unnamed.StringUtil;
import unnamed.TouchListener;

/**
 * A contact card on the page: the contact's photo beside its details.
 */
public class ContactView extends LinearLayout implements CheckBoxHolder {

	private BSControl control;
	private PageContainer container;
	private WidgetSelectedTipView selectedTipView;
	private final ImageView photoView;
	private final TextView detailView;

	public ContactView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		photoView = new ImageView(context);
		detailView = new TextView(context);
		addView(photoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(detailView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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
				model.contact_phone, model.contact_mobile, model.contact_email,
				model.contact_address, model.contact_website };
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
	public void handleEvent(ControlEvents.ControlEvent event) {
		if (event == null || control == null) {
			return;
		}
		switch (event.type) {
			case 0:
				if (container != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(control.width, control.height);
					params.leftMargin = control.left;
					params.topMargin = control.top;
					container.addObjectView(this, params);
				}
				break;
			case 1:
			case 6:
				MoveHandler.moveView(this);
				break;
			case 2:
				ElementOps.removeElement(this);
				break;
			case 5:
				ResizeHandler.resizeView(this);
				break;
			default:
				break;
		}
	}

	@Override
	public WidgetSelectedTipView getSelectedTipView() {
		return selectedTipView;
	}

	@Override
	public void setSelectedTipView(WidgetSelectedTipView tipView) {
		this.selectedTipView = tipView;
	}

	@Override
	public CheckBoxHolderCallback getSelectedListener() {
		return null;
	}

	@Override
	public boolean containsPoint(int x, int y) {
		Rect r = new Rect();
		getGlobalVisibleRect(r);
		return r.contains(x, y);
	}

	@Override
	public int getLayerIndex(int x, int y) {
		return 0;
	}

	@Override
	public Rect getBounds2() {
		return new Rect(0, 0, getWidth(), getHeight());
	}
}
