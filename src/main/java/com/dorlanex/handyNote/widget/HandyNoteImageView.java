package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteIconObject;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

import unnamed.ImageUtils;
import unnamed.PageContainer;
import unnamed.RebindingCheckBoxHolder;
import unnamed.TouchListener;

/**
 * An image object on the page: shows the picture its HandyNoteImageObject names, or the symbol
 * of a HandyNoteIconObject. A property change (the picture, imageUri, perhaps) shows it again.
 */
public class HandyNoteImageView extends ImageView implements RebindingCheckBoxHolder {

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
	 * Binds the model and shows its picture (a file path or a content/file/resource URI), or for
	 * an icon the symbol file of its name.
	 */
	@Override
	public void setControl(BSControl control) {
		this.control = control;
		HandyNoteImageObject image = getImageObject();
		if (image != null && image.imageUri != null && image.imageUri.length() > 0) {
			setImageBitmap(ImageUtils.decode(getContext(), image.imageUri));
		} else if (control instanceof HandyNoteIconObject) {
			String path = Paths.getSymbolFile(((HandyNoteIconObject) control).iconName);
			if (path != null) {
				setImageBitmap(ImageUtils.decode(getContext(), path));
			}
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
