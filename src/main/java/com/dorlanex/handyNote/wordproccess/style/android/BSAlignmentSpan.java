package com.dorlanex.handyNote.wordproccess.style.android;

import android.text.style.ParagraphStyle;

import unnamed.ParagraphStyle2;

/**
 * Alignment of the paragraphs it covers, in the text views' own alignment values.
 */
public interface BSAlignmentSpan extends ParagraphStyle {

	ParagraphStyle2.Alignment getAlignment();

	/**
	 * An alignment span holding one fixed alignment.
	 */
	class Standard implements BSAlignmentSpan {

		private final ParagraphStyle2.Alignment alignment;

		public Standard(ParagraphStyle2.Alignment alignment) {
			this.alignment = alignment;
		}

		@Override
		public ParagraphStyle2.Alignment getAlignment() {
			return alignment;
		}
	}
}
