package com.dorlanex.handyNote.wordproccess.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.AbstractContainer;
import com.dorlanex.handyNote.widget.ResizeView;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;

import java.util.Map;

import unnamed.ControlEvents;
import unnamed.ElementState;

/**
 * A text box on the page: a container that fills itself with its text view. Objects inside the
 * box sit in its text as ObjectSpans.
 */
public class WordProccessContainerView extends AbstractContainer {

	private final WordProccessView wordProccessView;

	public WordProccessContainerView(Context context) {
		super(context);
		wordProccessView = new WordProccessView(context, this);
		addChildView(wordProccessView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public WordProccessView getWordProccessView() {
		return wordProccessView;
	}

	/**
	 * The box's model, or null while it has none.
	 */
	public WordProccessContainer getTextModel() {
		return getControl() instanceof WordProccessContainer ? (WordProccessContainer) getControl() : null;
	}

	/**
	 * Fits the box's height to its text at the box's width when it is selected, and its frame
	 * with it.
	 */
	public void resizeFromText() {
		BSControl control = getControl();
		if (control == null) {
			return;
		}
		wordProccessView.measure(MeasureSpec.makeMeasureSpec(control.width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = wordProccessView.getMeasuredHeight();
		if (height == control.height) {
			return;
		}
		control.height = height;
		ResizeHandler.resizeView(this);
		WidgetSelectedTipView tip = getSelectedTipView();
		if (tip instanceof ResizeView) {
			((ResizeView) tip).initSize();
			tip.setLayoutParams(control.left, control.top);
		} else if (tip != null && tip.getLayoutParams() != null) {
			ViewGroup.LayoutParams params = tip.getLayoutParams();
			params.height = height;
			tip.setLayoutParams(params);
		}
	}

	/**
	 * Besides the container's events, a property change (65537) of the box's background resource
	 * shows it behind the text; 0 brings the text view's own background back.
	 */
	@Override
	public void handleEvent(ControlEvents.ControlEvent event) {
		super.handleEvent(event);
		if (event != null && event.type == 65537 && event.values instanceof Map && ((Map<?, ?>) event.values).containsKey("txtBackgroundRsId")) {
			int resId = getTextModel().txtBackgroundRsId;
			if (resId == 0) {
				wordProccessView.setBackground(wordProccessView.defaultBackground);
			} else {
				wordProccessView.setBackgroundResource(resId);
			}
		}
	}

	/**
	 * Plays the box's recorded audio from a position (ms after the recording's start time).
	 */
	public void playRecording(int position) {
		ElementState.play(getControl().recordingUri, getControl().recording_start_time + position);
	}
}
