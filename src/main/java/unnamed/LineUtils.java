package unnamed;

import android.text.Editable;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteTypefaceSpan;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.List;

/**
 * Lines of a text view. A line here is a paragraph of the text, ended by '\n', not a row of the
 * view's layout: list items, check boxes, tab stops and alignment go by these lines, and they
 * are known before the view is laid out. Line 0 starts at offset 0.
 */
public final class LineUtils {

	private LineUtils() {
	}

	/**
	 * The line holding offset: the number of line breaks before it. An offset past the end counts
	 * every break; a negative one gives line 0.
	 */
	public static int getLineForOffset(HandyNoteTextView view, int offset) {
		CharSequence text = view.getEditable();
		int end = Math.min(offset, text.length());
		int line = 0;
		for (int i = 0; i < end; i++) {
			if (text.charAt(i) == '\n') {
				line++;
			}
		}
		return line;
	}

	/**
	 * The offset where the line starts, or -1 when the text has no such line.
	 */
	public static int getLineStart(HandyNoteTextView view, int line) {
		if (line < 0) {
			return -1;
		}
		CharSequence text = view.getEditable();
		int start = 0;
		for (int n = 0; n < line; n++) {
			int br = TextUtils.indexOf(text, '\n', start);
			if (br < 0) {
				return -1;
			}
			start = br + 1;
		}
		return start;
	}

	/**
	 * The offset where the line ends, before its line break; -1 when the text has no such line.
	 */
	public static int getLineEnd(HandyNoteTextView view, int line) {
		int start = getLineStart(view, line);
		if (start < 0) {
			return -1;
		}
		CharSequence text = view.getEditable();
		int br = TextUtils.indexOf(text, '\n', start);
		return br < 0 ? text.length() : br;
	}

	/**
	 * Sets the spans remembered in the view's span state over [start, end), so text typed where a
	 * style was toggled takes that style. Each remembered span is one object: setting it again
	 * moves it, so the styled range grows as typing goes on. Text typed at the range's end
	 * extends it (SPAN_EXCLUSIVE_INCLUSIVE).
	 */
	public static void applySpans(HandyNoteTextView view, int start, int end) {
		HandyNoteTextView.SpanState state = view.getSpanState();
		if (state == null) {
			return;
		}
		List<ParcelableSpan> spans = state.getSpansAt(state.position);
		Editable text = view.getEditable();
		int from = Math.max(0, Math.min(start, end));
		int to = Math.min(text.length(), Math.max(start, end));
		if (spans == null || from >= to) {
			return;
		}
		for (ParcelableSpan span : spans) {
			text.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * The span string of [start, end) of text, offsets from start: one line per span,
	 * "kind,start,end,flags,value", for the styles, links, alignments, tab stops and objects
	 * (by id) of a text box. List items are not kept.
	 */
	public static String encodeSpans(Spanned text, int start, int end) {
		StringBuilder out = new StringBuilder();
		for (Object span : text.getSpans(start, end, Object.class)) {
			String kind;
			String value;
			if (span instanceof StyleSpan) {
				kind = "style";
				value = String.valueOf(((StyleSpan) span).getStyle());
			} else if (span instanceof UnderlineSpan) {
				kind = "underline";
				value = "";
			} else if (span instanceof ForegroundColorSpan) {
				kind = "color";
				value = String.valueOf(((ForegroundColorSpan) span).getForegroundColor());
			} else if (span instanceof BackgroundColorSpan) {
				kind = "bgcolor";
				value = String.valueOf(((BackgroundColorSpan) span).getBackgroundColor());
			} else if (span instanceof AbsoluteSizeSpan) {
				kind = ((AbsoluteSizeSpan) span).getDip() ? "size" : "sizepx";
				value = String.valueOf(((AbsoluteSizeSpan) span).getSize());
			} else if (span instanceof HandyNoteTypefaceSpan) {
				kind = "font";
				value = ((HandyNoteTypefaceSpan) span).getFamily();
			} else if (span instanceof HandyNoteURLSpan) {
				kind = "link";
				value = ((HandyNoteURLSpan) span).getURL();
			} else if (span instanceof BSAlignmentSpan) {
				kind = "align";
				value = ((BSAlignmentSpan) span).getAlignment().name();
			} else if (span instanceof TabStopSpan.Standard) {
				kind = "tab";
				value = String.valueOf(((TabStopSpan.Standard) span).getTabStop());
			} else if (span instanceof ObjectSpan) {
				kind = "object";
				value = ((ObjectSpan) span).getObjectId();
			} else {
				continue;
			}
			int from = Math.max(start, text.getSpanStart(span)) - start;
			int to = Math.min(end, text.getSpanEnd(span)) - start;
			if (from < to) {
				out.append(kind).append(',').append(from).append(',').append(to).append(',')
						.append(text.getSpanFlags(span)).append(',').append(value).append('\n');
			}
		}
		return out.toString();
	}

	/**
	 * Rebuilds styled text from a stored word container's text and span string (see
	 * encodeSpans). Object spans find their objects by id among the objects of view's text box;
	 * the placeholder characters of objects not found and of list items are left out.
	 */
	public static Spanned decodeSpanned(String words, String spans, WordProccessView view) {
		SpannableStringBuilder text = new SpannableStringBuilder(words);
		if (spans == null) {
			return text;
		}
		for (String line : spans.split("\n")) {
			String[] part = line.split(",", 5);
			if (part.length < 5) {
				continue;
			}
			int start = Integer.parseInt(part[1]);
			int end = Integer.parseInt(part[2]);
			String value = part[4];
			Object span;
			switch (part[0]) {
				case "style": span = new StyleSpan(Integer.parseInt(value)); break;
				case "underline": span = new UnderlineSpan(); break;
				case "color": span = new ForegroundColorSpan(Integer.parseInt(value)); break;
				case "bgcolor": span = new BackgroundColorSpan(Integer.parseInt(value)); break;
				case "size": span = new AbsoluteSizeSpan(Integer.parseInt(value), true); break;
				case "sizepx": span = new AbsoluteSizeSpan(Integer.parseInt(value), false); break;
				case "font": span = new HandyNoteTypefaceSpan(view.getContext(), value); break;
				case "link": span = new HandyNoteURLSpan(value); break;
				case "align": span = new BSAlignmentSpan.Standard(Layout.Alignment.valueOf(value)); break;
				case "tab": span = new TabStopSpan.Standard(Integer.parseInt(value)); break;
				case "object": span = objectSpan(value, view); break;
				default: span = null;
			}
			if (span != null && end <= text.length()) {
				text.setSpan(span, start, end, Integer.parseInt(part[3]));
			}
		}
		// A placeholder character whose object or list item is not kept goes.
		for (int i = text.length() - 1; i >= 0; i--) {
			if (text.charAt(i) == '\uFFFC' && text.getSpans(i, i + 1, ObjectSpan.class).length == 0) {
				text.delete(i, i + 1);
			}
		}
		return text;
	}

	/**
	 * The span of the object with this id in view's text box, or null when the box holds none.
	 */
	private static ObjectSpan objectSpan(String id, WordProccessView view) {
		for (CheckBoxHolder object : view.getPageContainer().getObjectCollection().allObjects) {
			if (object.getControl() != null && id.equalsIgnoreCase(object.getControl().id)) {
				ObjectSpan span = new ObjectSpan(id, ObjectSpanFactory.snapshotDrawable((View) object));
				span.setWordView(view);
				span.setCachedView(object);
				return span;
			}
		}
		return null;
	}

	/**
	 * Brings a pasted text box's view up to date with its model: the view of textModel on the
	 * current page shows the model's text and spans.
	 */
	public static void refresh(WordProccessContainer textModel) {
		if (textModel == null || textModel.getDecodeWord() == null) {
			return;
		}
		PageView page = AppContext.getCurrentPage();
		if (page == null) {
			return;
		}
		for (CheckBoxHolder object : page.getObjects()) {
			if (object instanceof WordProccessContainerView && object.getControl() == textModel) {
				WordProccessView view = ((WordProccessContainerView) object).getWordProccessView();
				view.setBlockInput(true);
				view.getEditable().replace(0, view.length(),
						decodeSpanned(textModel.getDecodeWord(), textModel.getDecodeSpans(), view));
				view.setBlockInput(false);
			}
		}
	}
}
