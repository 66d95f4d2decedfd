package unnamed;

import com.dorlanex.handyNote.wordproccess.util.HandyNoteSpannableStringBuilder;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * The callbacks through which the HTML import (HtmlSpanParser) hands on what it cannot build by
 * itself, in the manner of android.text.Html's ImageGetter and TagHandler.
 */
public final class HtmlText {
	private HtmlText() {
	}

	/**
	 * Builds the span of an embedded element (one without a viewid) from its attributes.
	 */
	public interface ElementGetter {
		/**
		 * @return the span to place over the element's placeholder character, or null to leave
		 *         the element out
		 */
		Object getElement(Attributes attributes, HandyNoteTextView textView);
	}

	/**
	 * Handles a tag the import does not know.
	 */
	public interface TagHandler {
		void handleTag(boolean opening, String tag, HandyNoteSpannableStringBuilder output,
				XMLReader xmlReader);
	}
}
