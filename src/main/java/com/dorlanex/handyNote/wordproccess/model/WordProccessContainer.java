package com.dorlanex.handyNote.wordproccess.model;

import com.dorlanex.handyNote.object.model.Container;

import unnamed.Base64Codec;

/**
 * Model of a text box: a container whose objects sit in its text. The text and its span string
 * are stored encoded.
 */
public class WordProccessContainer extends Container {

	/** The text, encoded. */
	public String word;

	/** The text's spans, encoded. */
	public String spans;

	/**
	 * ObjectManager takes a box in mode 0 as the page's word view, and deletes a box in mode 1
	 * when an object is dragged out of it.
	 */
	public int mode;

	/** Resource id of the box's background, set by the text menu (property "txtBackgroundRsId"). */
	public int txtBackgroundRsId;

	public int getMode() {
		return mode;
	}

	/**
	 * The text, decoded; null when there is none.
	 */
	public String getDecodeWord() {
		return word == null ? null : Base64Codec.decode(word);
	}

	/**
	 * The span string, decoded; null when there is none.
	 */
	public String getDecodeSpans() {
		return spans == null ? null : Base64Codec.decode(spans);
	}

	public int getTextLength() {
		String text = getDecodeWord();
		return text == null ? 0 : text.length();
	}
}
