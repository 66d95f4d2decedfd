/*
 * Keeps list-numbering markers and their list span in step inside an editable text view. Adding or
 * removing a LiIndexSpan inserts or deletes the one placeholder character it covers.
 * updateBulletSpan then resizes the parent list span to cover every marker whose parent shares its
 * uuid. Both public methods block the view's input around their edits.
 */
package unnamed;

import android.text.Spanned;
import android.util.Log;

import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.ListSpan;
import com.dorlanex.handyNote.wordproccess.style.UListSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

/**
 * 列表编号Span（LiIndexSpan）的添加、删除及列表范围更新
 * 
 */
public final class ListSpanHelper {

	/**
	 * 添加liIndexSpan
	 */
	public static void insertListIndex(HandyNoteTextView textView,
			LiIndexSpan liIndexSpan, int liStart) {
		// A null view or negative position returns before input is blocked.
		if (textView == null || liStart < 0) {
			return;
		}
		textView.setBlockInput(true);

		Log.d("addLiIndexSpan ", "execute");
		if (liIndexSpan != null) {
			// One placeholder char is inserted and spanned exactly, so liStart 10 gives a span of
			// 10..11.
			textView.getEditable().insert(liStart, "￼");
			textView.getEditable().setSpan(liIndexSpan, liStart, liStart + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ListSpan listSpan = liIndexSpan.getLiSpan().getParent();
			updateBulletSpan(textView, listSpan);
		}

		textView.setBlockInput(false);
	}

	/**
	 * 删除liIndexSpan
	 */
	public static void removeListIndex(HandyNoteTextView textView,
			LiIndexSpan liIndexSpan) {

		// textView is dereferenced before any check, so it must not be null.
		textView.setBlockInput(true);
		if (liIndexSpan != null) {
			int liStart = textView.getEditable().getSpanStart(liIndexSpan);
			int liEnd = textView.getEditable().getSpanEnd(liIndexSpan);
			textView.getEditable().removeSpan(liIndexSpan);

			Log.d("delLiIndexSpan ", "execute " +
							liIndexSpan.getLiSpan().getIndex() +
							"start " + liStart + " end " + liEnd);

			// getSpanStart gives -1 for a span not attached to the text, so a detached span is
			// removed without deleting any character.
			if (liStart >= 0 && liEnd <= textView.getTextLength()
					&& liStart < liEnd) {
				textView.getEditable().delete(liStart, liEnd);
			}

			ListSpan listSpan = liIndexSpan.getLiSpan().getParent();
			updateBulletSpan(textView, listSpan);
		}

		textView.setBlockInput(false);
	}

	/**
	 * 按所属的liIndexSpan重新设置UListSpan的范围
	 */
	private static void updateBulletSpan(HandyNoteTextView textView,
			ListSpan list) {
		if (textView == null || list == null) {
			return;
		}

		// 是否是UListSpan
		if (!(list instanceof UListSpan)) {
			return;
		}

		LiIndexSpan[] liIndexSpans = textView.getEditable().getSpans(0,
				textView.getTextLength(), LiIndexSpan.class);
		if (liIndexSpans == null || liIndexSpans.length <= 0) {
			return;
		}

		String uuid = list.uuid;
		int newStart = -1;
		int newEnd = -1;
		// The new range runs from the smallest start to the largest end of the matching markers;
		// markers at 4..5 and 12..13 give 4..13.
		for (int i = 0; i < liIndexSpans.length; i++) {
			String parentUuid = liIndexSpans[i].getLiSpan().getParent().uuid;
			if (parentUuid != null && uuid.equals(parentUuid)) {
				int start = textView.getEditable().getSpanStart(liIndexSpans[i]);
				int end = textView.getEditable().getSpanEnd(liIndexSpans[i]);
				if (newStart == -1) {
					newStart = Math.min(start, end);
				} else {
					newStart = Math.min(newStart, Math.min(start, end));
				}

				if (newEnd == -1) {
					newEnd = Math.max(start, end);
				} else {
					newEnd = Math.max(newEnd, Math.max(start, end));
				}
			}
		}

		// If no marker matches, the list span keeps its old range.
		if (newStart >= 0 && newEnd >= 0) {
			textView.getEditable().removeSpan(list);
			Log.d("updateULSpan ", "newStart " +
					newStart + " newEnd " + newEnd);
			textView.getEditable().setSpan(
					list,
					newStart,
					newEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
}
