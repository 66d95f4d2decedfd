package unnamed;

import android.text.Layout;

import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * A text menu action on the paragraphs of the selection.
 */
public abstract class ParagraphAction extends ViewAction {

	/**
	 * Aligns the paragraphs of the selection in the text view being edited; does nothing without
	 * one.
	 */
	protected void applyAlignment(Layout.Alignment alignment) {
		WordProccessView view = getView();
		if (view != null) {
			view.setAlignment(alignment);
		}
	}
}
