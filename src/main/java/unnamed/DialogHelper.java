package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Layout;

import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * Holds the dialog builder and the titles and choices of a text view's colour, size and
 * alignment dialogs, and shows them. Each dialog lists its choices under its title; the one
 * picked applies to the view's selection as the text menu's item does, as one undoable step.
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

	private CharSequence alignTitle;
	private CharSequence[] alignOptions;

	/** The alignments of the alignment dialog's choices, in the text menu's order. */
	private static final Layout.Alignment[] ALIGNMENTS = { Layout.Alignment.ALIGN_NORMAL,
			Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE };

	public DialogHelper(HandyNoteTextView view) {
		this.view = view;
	}

	public void setBuilder(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	/**
	 * colors are the names listed; colorValues the colour of each, as Color.parseColor reads it
	 * (such as "#FF0000" or "red").
	 */
	public void setColorAlertParams(CharSequence title, CharSequence[] colorValues, CharSequence[] colors) {
		this.colorTitle = title;
		this.colorValues = colorValues;
		this.colors = colors;
	}

	/**
	 * optionValues are the names listed; sizes the size of each, in dip, as a decimal number.
	 * The dialog does not use values.
	 */
	public void setSizeAlertParams(CharSequence title, CharSequence[] optionValues, CharSequence[] sizes, CharSequence[] values) {
		this.sizeTitle = title;
		this.sizeOptions = optionValues;
		this.sizes = sizes;
	}

	/**
	 * optionValues are the names of left, centre and right, in that order.
	 */
	public void setAlignAlertParams(CharSequence title, CharSequence[] optionValues) {
		this.alignTitle = title;
		this.alignOptions = optionValues;
	}

	public void showColorAlert() {
		builder.setTitle(colorTitle).setItems(colors, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextMenu.setForegroundColor((WordProccessView) view, Color.parseColor(colorValues[which].toString()));
			}
		}).show();
	}

	public void showSizeAlert() {
		builder.setTitle(sizeTitle).setItems(sizeOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextMenu.FontSizeAction.setFontSize((WordProccessView) view, sizes[which].toString());
			}
		}).show();
	}

	public void showAlignAlert() {
		builder.setTitle(alignTitle).setItems(alignOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setAlignment(ALIGNMENTS[which]);
			}
		}).show();
	}
}
