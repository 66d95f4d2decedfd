package com.dorlanex.handyNote.wordproccess.style.android;

import android.text.Layout;
import android.text.style.AlignmentSpan;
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
		/**
		 * The same alignment as the text layout reads it; a text view that draws alignments keeps
		 * it over the range of this span.
		 */
		public final AlignmentSpan.Standard layoutSpan;

		public Standard(ParagraphStyle2.Alignment alignment) {
			this.alignment = alignment;
			layoutSpan = new AlignmentSpan.Standard(Layout.Alignment.valueOf(alignment.name()));
		}

		@Override
		public ParagraphStyle2.Alignment getAlignment() {
			return alignment;
		}
	}
}
