package com.dorlanex.handyNote.wordproccess.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.widget.AbstractContainer;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;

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
	 * Fits the box's frame to its text when it is selected.
	 */
	public void resizeFromText() {
		throw new UnsupportedOperationException("sizing a text box to its text is not written yet");
	}

	/**
	 * Plays the box's recorded audio from a position.
	 */
	public void playRecording(int position) {
		throw new UnsupportedOperationException("audio playback of a text box is not written yet");
	}
}
