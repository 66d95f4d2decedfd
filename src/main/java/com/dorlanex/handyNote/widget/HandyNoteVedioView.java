package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;
import unnamed.StringUtil;
import unnamed.TouchListener;

/**
 * A video object on the page, showing the video its HandyNoteVedioObject names. Playback is
 * stopped before it is moved to another container (ElementOps.moveElement).
 */
public class HandyNoteVedioView extends VideoView implements CheckBoxHolder {

	private BSControl control;
	private PageContainer container;
	private WidgetSelectedTipView selectedTipView;

	public HandyNoteVedioView(Context context) {
		super(context);
		setOnTouchListener(new TouchListener());
	}

	@Override
	public BSControl getControl() {
		return control;
	}

	/**
	 * Binds the model and loads its video.
	 */
	@Override
	public void setControl(BSControl control) {
		this.control = control;
		if (control instanceof HandyNoteVedioObject && !StringUtil.isEmpty(((HandyNoteVedioObject) control).videoUri)) {
			setVideoURI(Uri.parse(((HandyNoteVedioObject) control).videoUri));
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
