package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.MoveHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;

import unnamed.CheckBoxHolder;
import unnamed.ControlEvents;
import unnamed.ElementOps;
import unnamed.PageContainer;
import unnamed.TouchListener;

/**
 * A video object on the page. Playback is stopped before it is moved to another container
 * (ElementOps.moveElement); loading and playing its video is a later issue.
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

	@Override
	public void setControl(BSControl control) {
		this.control = control;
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
