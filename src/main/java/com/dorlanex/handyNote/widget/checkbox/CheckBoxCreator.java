package com.dorlanex.handyNote.widget.checkbox;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import unnamed.CommandManager;
import unnamed.CommandBatch;
import unnamed.CreateViewCommand;
import unnamed.LineUtils;
import unnamed.PageContainer;
import unnamed.R;

/**
 * Makes check box objects: the commands that put a new check box, with its object span, at a
 * place in a text box.
 */
public class CheckBoxCreator {

	/**
	 * Called after a line break was typed at pos: when the line before starts with a check box, a
	 * new check box is put at pos (one undoable command) and true is returned.
	 */
	public static boolean insertCheckBox(HandyNoteTextView textView, int pos) {
		if (!(textView instanceof WordProccessView)) {
			return false;
		}
		PageContainer container = ((WordProccessView) textView).getPageContainer();
		int line = LineUtils.getLineForOffset(textView, pos);
		if (container == null || line < 1) {
			return false;
		}
		int prevStart = LineUtils.getLineStart(textView, line - 1);
		if (prevStart < 0) {
			return false;
		}
		ObjectSpan[] spans = textView.getEditable().getSpans(prevStart, prevStart + 1, ObjectSpan.class);
		for (ObjectSpan span : spans) {
			if (textView.getEditable().getSpanStart(span) == prevStart
					&& span.getCachedView() instanceof CheckBoxView) {
				CommandManager.getInstance().execute(
						new CreateViewCommand(container, newCheckBox(container.getContext()), pos));
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds to com the command that makes an unticked check box at pos of the text box.
	 */
	public static void createCheckBoxCommand(CommandBatch com, PageContainer container, int pos) {
		com.add(new CreateViewCommand(container, newCheckBox(container.getContext()), pos));
	}

	/**
	 * An unticked check box model the size of its icon.
	 */
	private static CheckBoxModel newCheckBox(Context context) {
		CheckBoxModel box = new CheckBoxModel();
		Drawable icon = context.getResources().getDrawable(R.drawable.checkbox_unselected_icon);
		box.width = icon.getIntrinsicWidth();
		box.height = icon.getIntrinsicHeight();
		return box;
	}
}
