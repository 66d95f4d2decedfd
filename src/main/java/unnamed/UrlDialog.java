package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

/**
 * Asks for the link of a text range. OK replaces the range's links with one link to the address
 * entered (none when it is empty), as one undoable step.
 */
public final class UrlDialog {
	private final Context context;
	private final WordProccessView view;
	private final HandyNoteURLSpan[] spans;
	private final int start;
	private final int end;

	/**
	 * @param spans the links now on [start, end); the first one's address is offered for editing
	 */
	public UrlDialog(Context context, WordProccessView view, HandyNoteURLSpan[] spans, int start, int end) {
		this.context = context;
		this.view = view;
		this.spans = spans;
		this.start = start;
		this.end = end;
	}

	public void show() {
		final EditText input = new EditText(context);
		input.setSingleLine(true);
		input.setHint(R.string.url_dialog_hint);
		if (spans != null && spans.length > 0) {
			input.setText(spans[0].getURL());
		}
		new AlertDialog.Builder(context).setTitle(R.string.url_dialog_title).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						apply(input.getText().toString().trim());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void apply(String url) {
		CommandBatch com = new CommandBatch();
		if (spans != null) {
			for (HandyNoteURLSpan span : spans) {
				com.add(new ApplySpanCommand(view, span));
			}
		}
		if (url.length() > 0) {
			com.add(new AddSpanCommand(view, new HandyNoteURLSpan(url), start, end));
		}
		CommandManager.getInstance().execute(com);
	}
}
