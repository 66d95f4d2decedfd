package unnamed;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import org.ccil.cowan.tagsoup.Parser;

/**
 * Sets HTML text on a text view.
 */
public final class HtmlHelper {
	private final HandyNoteTextView textView;

	public HtmlHelper(HandyNoteTextView textView) {
		this.textView = textView;
	}

	/**
	 * Replaces the view's text with the rich text the HTML converts to.
	 */
	public final void setHtml(String html) {
		textView.setText(new HtmlSpanParser(html, null, new Parser()).parseSpanned());
	}
}
