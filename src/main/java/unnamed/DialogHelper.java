package unnamed;

import android.app.AlertDialog;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * Holds the dialog builder and the titles and choices of a text view's colour, size and
 * alignment dialogs.
 */
public final class DialogHelper {

	private final HandyNoteTextView view;

	private AlertDialog.Builder builder;

	private CharSequence colorTitle;
	private CharSequence[] colorValues;
	private CharSequence[] colors;

	private CharSequence sizeTitle;
	private CharSequence[] sizeOptions;
	private CharSequence[] sizes;
	private CharSequence[] sizeValues;

	private CharSequence alignTitle;
	private CharSequence[] alignOptions;

	public DialogHelper(HandyNoteTextView view) {
		this.view = view;
	}

	public void setBuilder(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public void setColorAlertParams(CharSequence title, CharSequence[] colorValues, CharSequence[] colors) {
		this.colorTitle = title;
		this.colorValues = colorValues;
		this.colors = colors;
	}

	public void setSizeAlertParams(CharSequence title, CharSequence[] optionValues, CharSequence[] sizes, CharSequence[] values) {
		this.sizeTitle = title;
		this.sizeOptions = optionValues;
		this.sizes = sizes;
		this.sizeValues = values;
	}

	public void setAlignAlertParams(CharSequence title, CharSequence[] optionValues) {
		this.alignTitle = title;
		this.alignOptions = optionValues;
	}

	public void showColorAlert() {
		throw new UnsupportedOperationException("the text colour dialog is not written yet");
	}

	public void showSizeAlert() {
		throw new UnsupportedOperationException("the text size dialog is not written yet");
	}

	public void showAlignAlert() {
		throw new UnsupportedOperationException("the alignment dialog is not written yet");
	}
}
