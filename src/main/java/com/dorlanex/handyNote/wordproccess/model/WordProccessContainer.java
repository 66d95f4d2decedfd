package com.dorlanex.handyNote.wordproccess.model;

import com.dorlanex.handyNote.object.model.Container;

import java.util.List;

import unnamed.Base64Codec;
import unnamed.ContactInfo;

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

	/**
	 * A copy whose objects are copies with new ids, as Container's; its span string names the
	 * copies in place of the originals.
	 */
	@Override
	public Object clone() {
		WordProccessContainer copy = (WordProccessContainer) super.clone();
		String decoded = getDecodeSpans();
		if (decoded != null) {
			List<ContactInfo> originals = getObjectManager().getObjects();
			List<ContactInfo> copies = copy.getObjectManager().getObjects();
			for (int i = 0; i < originals.size(); i++) {
				decoded = decoded.replace(originals.get(i).id, copies.get(i).id);
			}
			copy.spans = Base64Codec.encode(decoded);
		}
		return copy;
	}

	/**
	 * The menu of a selected text box: the text menu.
	 */
	@Override
	public String getSingleClickContextMenu() {
		return "TextMenu";
	}

	public int getTextLength() {
		String text = getDecodeWord();
		return text == null ? 0 : text.length();
	}
}
