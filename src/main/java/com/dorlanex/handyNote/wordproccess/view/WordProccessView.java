package com.dorlanex.handyNote.wordproccess.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.ParcelableSpan;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.view.MotionEvent;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Base64Codec;
import unnamed.CheckBoxHolder;
import unnamed.CommandBatch;
import unnamed.CommandManager;
import unnamed.DeleteWordCommand;
import unnamed.EditableFactory;
import unnamed.EditorUtils;
import unnamed.LineUtils;
import unnamed.PastTextCommand;
import unnamed.PastWordCommand;

/**
 * The text view of a text box (WordProccessContainerView), which it lives in.
 */
public class WordProccessView extends HandyNoteTextView {

	private final WordProccessContainerView container;

	/** The text box fragment copied last (see onTextContextMenuItem), or null. */
	private static WordProccessContainer copiedWords;

	/**
	 * Run by the text menu's keyboard action when the text box's page container has no parent
	 * view: a host that shows the box outside a page sets it to bring up its own keyboard.
	 */
	public Runnable callback;

	/**
	 * Keeps the layout span of each alignment span over the alignment's range, so the view draws
	 * the alignments of its text.
	 */
	private static final SpanWatcher ALIGNMENT_LAYOUT = new AlignmentLayout();

	private static final class AlignmentLayout implements SpanWatcher, NoCopySpan {
		@Override
		public void onSpanAdded(Spannable text, Object what, int start, int end) {
			if (what instanceof BSAlignmentSpan.Standard) {
				text.setSpan(((BSAlignmentSpan.Standard) what).layoutSpan, start, end, text.getSpanFlags(what));
			}
		}

		@Override
		public void onSpanRemoved(Spannable text, Object what, int start, int end) {
			if (what instanceof BSAlignmentSpan.Standard) {
				text.removeSpan(((BSAlignmentSpan.Standard) what).layoutSpan);
			}
		}

		@Override
		public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
			onSpanAdded(text, what, nstart, nend);
		}
	}

	public WordProccessView(Context context, WordProccessContainerView container) {
		super(context);
		this.container = container;
		setEditableFactory(new Editable.Factory() {
			@Override
			public Editable newEditable(CharSequence source) {
				Editable text = EditableFactory.getInstance().newEditable(source);
				text.setSpan(ALIGNMENT_LAYOUT, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				return text;
			}
		});
	}

	/**
	 * The text box this view lives in.
	 */
	public WordProccessContainerView getPageContainer() {
		return container;
	}

	/**
	 * Puts the caret at pos, kept within the text.
	 */
	public void updateCursor(int pos) {
		setSelection(Math.max(0, Math.min(pos, length())));
	}

	/**
	 * Where an object's placeholder goes when no position is given: the character at the object's
	 * top left corner, or -1 while the text is not laid out.
	 */
	public int getInsertPosition(CheckBoxHolder object) {
		BSControl control = object == null ? null : object.getControl();
		if (control == null) {
			return -1;
		}
		return getOffsetForPosition(control.left - getLeft(), control.top - getTop());
	}

	/**
	 * The spans of a type over [start, end).
	 */
	public <T> List<T> findSpans(int start, int end, Class<T> type) {
		return new ArrayList<>(Arrays.asList(getEditable().getSpans(start, end, type)));
	}

	/**
	 * The spans of a type at pos.
	 */
	public List<ParcelableSpan> findSpansAt(Class<?> type, int pos) {
		List<ParcelableSpan> found = new ArrayList<>();
		for (Object span : getEditable().getSpans(pos, pos, type)) {
			if (span instanceof ParcelableSpan) {
				found.add((ParcelableSpan) span);
			}
		}
		return found;
	}

	/**
	 * All ParcelableSpans over the range, the ends in either order.
	 */
	public List<ParcelableSpan> getSpansInRange(int start, int end) {
		return new ArrayList<>(Arrays.asList(getEditable().getSpans(Math.min(start, end), Math.max(start, end), ParcelableSpan.class)));
	}

	/**
	 * Adds to com what takes [start, end) out before an inserted image replaces it, and gives it
	 * back with its styles and objects on undo (DeleteWordCommand).
	 */
	public void saveStateTo(CommandBatch com, int start, int end) {
		com.add(new DeleteWordCommand(this, start, end));
	}

	/**
	 * The clipboard items of the text as undoable steps. Copy is the view's own, and keeps the
	 * copied range as a text box fragment with its styles and objects. Cut copies, then deletes
	 * the selection (DeleteWordCommand). Paste puts that fragment at the selection when the
	 * clipboard still holds its text (PastWordCommand), else the clipboard's plain text
	 * (PastTextCommand).
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		int min = Math.max(0, getSelectionMin());
		int max = Math.max(0, getSelectionMax());
		if (id == android.R.id.copy || id == android.R.id.cut) {
			boolean copied = super.onTextContextMenuItem(android.R.id.copy);
			if (copied && min < max) {
				copiedWords = fragment(min, max);
				if (id == android.R.id.cut) {
					CommandManager.getInstance().execute(new DeleteWordCommand(this, min, max));
				}
			}
			return copied;
		}
		if (id == android.R.id.paste) {
			ClipData clip = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
			CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(getContext());
			if (text == null || text.length() == 0) {
				return false;
			}
			if (copiedWords != null && text.toString().equals(copiedWords.getDecodeWord())) {
				CommandManager.getInstance().execute(new PastWordCommand(this, copiedWords, min, max));
			} else {
				CommandManager.getInstance().execute(new PastTextCommand(this, text.toString(), min, max));
			}
			return true;
		}
		return super.onTextContextMenuItem(id);
	}

	/**
	 * [start, end) of the text as a text box model: its text, its span string and copies of the
	 * objects in it.
	 */
	private WordProccessContainer fragment(int start, int end) {
		WordProccessContainer fragment = new WordProccessContainer();
		Editable text = getEditable();
		fragment.word = Base64Codec.encode(text.subSequence(start, end).toString());
		fragment.spans = Base64Codec.encode(LineUtils.encodeSpans(text, start, end));
		for (ObjectSpan span : text.getSpans(start, end, ObjectSpan.class)) {
			CheckBoxHolder object = span.getCachedView();
			if (object != null && object.getControl() != null) {
				fragment.getObjectManager().addControl(object.getControl());
			}
		}
		return (WordProccessContainer) fragment.clone();
	}

	/**
	 * In the range select mode (EditorUtils.SELECT_RANGE) a tap extends the selection from its
	 * start to the tapped character instead of moving the caret there.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (EditorUtils.getSelectMode() != EditorUtils.SELECT_RANGE || event.getActionMasked() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		int anchor = getSelectionStart();
		boolean handled = super.onTouchEvent(event);
		int offset = getOffsetForPosition(event.getX(), event.getY());
		if (anchor >= 0 && offset >= 0) {
			setSelection(Math.min(anchor, offset), Math.max(anchor, offset));
		}
		return handled;
	}

	/**
	 * Takes the focus, so the caret shows where a dragged object would land.
	 */
	public void startEditing() {
		requestFocus();
	}
}
