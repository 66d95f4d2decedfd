package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.tools.MoveHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;

import unnamed.CheckBoxHolder;
import unnamed.ControlEvents;
import unnamed.ElementOps;
import unnamed.PageContainer;
import unnamed.TouchListener;

/**
 * An image object on the page: shows the picture its HandyNoteImageObject names.
 */
public class HandyNoteImageView extends ImageView implements CheckBoxHolder {

	protected BSControl control;
	protected PageContainer container;
	private WidgetSelectedTipView selectedTipView;

	public HandyNoteImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		setOnTouchListener(new TouchListener());
	}

	/**
	 * The image model, or null when the control is not one.
	 */
	public HandyNoteImageObject getImageObject() {
		return control instanceof HandyNoteImageObject ? (HandyNoteImageObject) control : null;
	}

	/**
	 * The picture's own width and height, or null while none is shown.
	 */
	public int[] getImageSize() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		return new int[] { d.getIntrinsicWidth(), d.getIntrinsicHeight() };
	}

	@Override
	public BSControl getControl() {
		return control;
	}

	/**
	 * Binds the model and shows its picture (a file path or a content/file/resource URI).
	 */
	@Override
	public void setControl(BSControl control) {
		this.control = control;
		HandyNoteImageObject image = getImageObject();
		if (image != null && image.imageUri != null && image.imageUri.length() > 0) {
			setImageURI(Uri.parse(image.imageUri));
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
