package com.dorlanex.handyNote.wordproccess.style.android;

import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.ParagraphStyle;

/**
 * Alignment of the paragraphs it covers.
 */
public interface BSAlignmentSpan extends ParagraphStyle {

	Layout.Alignment getAlignment();

	/**
	 * An alignment span holding one fixed alignment.
	 */
	class Standard implements BSAlignmentSpan {

		private final Layout.Alignment alignment;
		/**
		 * The same alignment as the text layout reads it; a text view that draws alignments keeps
		 * it over the range of this span.
		 */
		public final AlignmentSpan.Standard layoutSpan;

		public Standard(Layout.Alignment alignment) {
			this.alignment = alignment;
			layoutSpan = new AlignmentSpan.Standard(alignment);
		}

		@Override
		public Layout.Alignment getAlignment() {
			return alignment;
		}
	}
}
