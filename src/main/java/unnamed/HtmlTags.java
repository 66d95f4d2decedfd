package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.UListSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * Builds the spans of the HTML import. An element opens a mark (a zero-length span) where it
 * starts; its end finds the last open mark of its kind and sets the real span over the text
 * between, as android.text.Html does.
 */
public final class HtmlTags {

	/** The placeholder character that images, list indexes and elements stand on. */
	private static final String OBJECT_CHAR = "\uFFFC";

	/** Relative sizes of h1 to h6. */
	private static final float[] HEADER_SIZES = {
			1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f,
	};

	private static final Pattern TEXT_ALIGN = Pattern.compile(
			"(?:^|;)\\s*text-align\\s*:\\s*(\\S+?)\\s*(?:;|$)");

	private static final Map<String, Integer> TAG_IDS = new HashMap<String, Integer>();

	static {
		TAG_IDS.put("p", 5);
		TAG_IDS.put("h1", 6);
		TAG_IDS.put("h2", 7);
		TAG_IDS.put("h3", 8);
		TAG_IDS.put("h4", 9);
		TAG_IDS.put("h5", 10);
		TAG_IDS.put("h6", 11);
		TAG_IDS.put("font", 12);
		TAG_IDS.put("b", 13);
		TAG_IDS.put("i", 14);
		TAG_IDS.put("a", 15);
		TAG_IDS.put("em", 16);
		TAG_IDS.put("object", 17);
		TAG_IDS.put("section", 18);
		TAG_IDS.put("ol", 19);
		TAG_IDS.put("ul", 20);
		TAG_IDS.put("li", 21);
		TAG_IDS.put("article", 22);
		TAG_IDS.put("img", 23);
		TAG_IDS.put("address", 25);
		TAG_IDS.put("sub", 27);
		TAG_IDS.put("sup", 28);
		TAG_IDS.put("strong", 31);
		TAG_IDS.put("cite", 32);
		TAG_IDS.put("dfn", 33);
		TAG_IDS.put("blockquote", 37);
		TAG_IDS.put("big", 38);
		TAG_IDS.put("small", 39);
		TAG_IDS.put("div", 40);
		TAG_IDS.put("tt", 41);
		TAG_IDS.put("u", 42);
		TAG_IDS.put("strike", 44);
		TAG_IDS.put("span", 45);
	}

	private HtmlTags() {
	}

	/**
	 * @return the id HtmlSpanParser switches on for a tag name (any letter case), or -1 for a tag
	 *         it does not handle
	 */
	public static int getTagId(String localName) {
		Integer id = localName == null ? null : TAG_IDS.get(localName.toLowerCase(Locale.US));
		return id == null ? -1 : id;
	}

	/**
	 * Ends the text so far with a blank line (two newlines), unless it is empty.
	 */
	public static void handleParagraph(SpannableStringBuilder text) {
		int len = text.length();
		if (len >= 1 && text.charAt(len - 1) == '\n') {
			if (len >= 2 && text.charAt(len - 2) == '\n') {
				return;
			}
			text.append("\n");
			return;
		}
		if (len != 0) {
			text.append("\n\n");
		}
	}

	/**
	 * Opens mark at the end of the text.
	 */
	public static void start(SpannableStringBuilder text, Object mark) {
		int len = text.length();
		text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
	}

	/**
	 * Closes the last open mark of kind and sets span over the text since the mark.
	 */
	public static void end(SpannableStringBuilder text, Class<?> kind, Object span) {
		int len = text.length();
		Object mark = getLast(text, kind);
		if (mark == null) {
			return;
		}
		int where = text.getSpanStart(mark);
		text.removeSpan(mark);
		if (where != len) {
			text.setSpan(span, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Opens the style classes named in cls (separated by spaces); classes not in styleClasses
	 * are left out.
	 */
	@SuppressWarnings("rawtypes")
	public static void startStyleClass(SpannableStringBuilder text, String cls,
			Map<String, List> styleClasses) {
		List<Object> spans = new ArrayList<Object>();
		if (cls != null) {
			for (String name : cls.trim().split("\\s+")) {
				List classSpans = styleClasses.get(name);
				if (classSpans != null) {
					spans.addAll(classSpans);
				}
			}
		}
		start(text, new StyleClass(spans));
	}

	/**
	 * Sets a copy of each span of the last opened style class over the text since it opened.
	 */
	public static void endStyleClass(SpannableStringBuilder text) {
		int len = text.length();
		StyleClass mark = (StyleClass) getLast(text, StyleClass.class);
		if (mark == null) {
			return;
		}
		int where = text.getSpanStart(mark);
		text.removeSpan(mark);
		if (where != len) {
			for (Object span : mark.spans) {
				text.setSpan(copyOf(span), where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Makes the last opened header bold and larger, without its trailing newlines.
	 */
	public static void endHeader(SpannableStringBuilder text) {
		int len = text.length();
		Header mark = (Header) getLast(text, Header.class);
		if (mark == null) {
			return;
		}
		int where = text.getSpanStart(mark);
		text.removeSpan(mark);
		while (len > where && text.charAt(len - 1) == '\n') {
			len--;
		}
		if (where != len) {
			text.setSpan(new RelativeSizeSpan(HEADER_SIZES[mark.level]), where, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new StyleSpan(Typeface.BOLD), where, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Opens a font element with its color and face attributes.
	 */
	public static void startFont(SpannableStringBuilder text, Attributes attributes) {
		start(text, new Font(attributes.getValue("", "color"), attributes.getValue("", "face")));
	}

	/**
	 * Sets the typeface and color of the last opened font element; a color that does not parse
	 * is left out.
	 */
	public static void endFont(SpannableStringBuilder text) {
		int len = text.length();
		Font mark = (Font) getLast(text, Font.class);
		if (mark == null) {
			return;
		}
		int where = text.getSpanStart(mark);
		text.removeSpan(mark);
		if (where == len) {
			return;
		}
		if (!StringUtil.isEmpty(mark.face)) {
			text.setSpan(new TypefaceSpan(mark.face), where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!StringUtil.isEmpty(mark.color)) {
			try {
				int color = Color.parseColor(mark.color.trim());
				text.setSpan(new ForegroundColorSpan(color | 0xFF000000), where, len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Places the span that getter builds from the element's attributes on a placeholder
	 * character; without a getter or a span nothing is inserted.
	 */
	public static void insertElement(SpannableStringBuilder text, Attributes attributes,
			HtmlText.ElementGetter getter, HandyNoteTextView textView) {
		if (getter == null) {
			return;
		}
		Object span = getter.getElement(attributes, textView);
		if (span != null) {
			int len = text.length();
			text.append(OBJECT_CHAR);
			text.setSpan(span, len, len + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Places the object view named by the element's viewid in the text. The view is one of
	 * textView's objects; HtmlSpanParser has no text view to hand on, so the element is left out.
	 */
	public static void insertView(SpannableStringBuilder text, Attributes attributes,
			HandyNoteTextView textView) {
	}

	/**
	 * Starts a list item on a new line: the item joins the open list and its index (a
	 * LiIndexSpan on a placeholder character) begins the line. An item outside a list only
	 * starts a line.
	 */
	public static void startListItem(SpannableStringBuilder text) {
		startLine(text);
		UListSpan list = (UListSpan) getLast(text, UListSpan.class);
		if (list == null) {
			return;
		}
		attachList(text, list);
		LiSpan item = new LiSpan();
		if (list.addChild(item)) {
			int len = text.length();
			text.append(OBJECT_CHAR);
			text.setSpan(new LiIndexSpan(item), len, len + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Ends a list item with a newline.
	 */
	public static void endListItem(SpannableStringBuilder text) {
		startLine(text);
	}

	/**
	 * Closes the last opened list (opened with start): it is set from its first to its last
	 * item index, as the editor keeps lists; a list without items is removed.
	 */
	public static void endList(SpannableStringBuilder text) {
		startLine(text);
		UListSpan list = (UListSpan) getLast(text, UListSpan.class);
		if (list == null) {
			return;
		}
		attachList(text, list);
		int first = -1;
		int last = -1;
		LiIndexSpan[] indexes = text.getSpans(text.getSpanStart(list), text.length(), LiIndexSpan.class);
		for (LiIndexSpan index : indexes) {
			if (index.getLiSpan().getParent() == list) {
				int start = text.getSpanStart(index);
				int end = text.getSpanEnd(index);
				first = first < 0 ? start : Math.min(first, start);
				last = Math.max(last, end);
			}
		}
		text.removeSpan(list);
		if (first >= 0) {
			text.setSpan(list, first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Opens an image element with its src attribute.
	 */
	public static void startImage(SpannableStringBuilder text, Attributes attributes) {
		start(text, new Image(attributes.getValue("", "src")));
	}

	/**
	 * Places the last opened image on a placeholder character as an ImageSpan that keeps its
	 * source; an image file that cannot be read is left out.
	 */
	public static void endImage(SpannableStringBuilder text) {
		Image mark = (Image) getLast(text, Image.class);
		if (mark == null) {
			return;
		}
		text.removeSpan(mark);
		if (StringUtil.isEmpty(mark.src)) {
			return;
		}
		String path = mark.src.startsWith("file:") ? Uri.parse(mark.src).getPath() : mark.src;
		Drawable drawable = Drawable.createFromPath(path);
		if (drawable == null) {
			return;
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		int len = text.length();
		text.append(OBJECT_CHAR);
		text.setSpan(new ImageSpan(drawable, mark.src), len, len + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Opens a block (div) on a new line, with the alignment its style attribute's text-align
	 * gives (left/start, center, right/end).
	 */
	public static void startBlock(SpannableStringBuilder text, Attributes attributes) {
		startLine(text);
		Layout.Alignment alignment = null;
		String style = attributes.getValue("", "style");
		if (style != null) {
			Matcher m = TEXT_ALIGN.matcher(style.toLowerCase(Locale.US));
			if (m.find()) {
				String value = m.group(1);
				if (value.equals("center")) {
					alignment = Layout.Alignment.ALIGN_CENTER;
				} else if (value.equals("right") || value.equals("end")) {
					alignment = Layout.Alignment.ALIGN_OPPOSITE;
				} else if (value.equals("left") || value.equals("start")) {
					alignment = Layout.Alignment.ALIGN_NORMAL;
				}
			}
		}
		start(text, new Block(alignment));
	}

	/**
	 * Ends the last opened block with a newline and aligns its paragraphs.
	 */
	public static void endBlock(SpannableStringBuilder text) {
		startLine(text);
		int len = text.length();
		Block mark = (Block) getLast(text, Block.class);
		if (mark == null) {
			return;
		}
		int where = text.getSpanStart(mark);
		text.removeSpan(mark);
		if (mark.alignment != null && where != len) {
			// Set without SPAN_PARAGRAPH, which would stretch the span over text appended later;
			// HtmlSpanParser makes every paragraph span SPAN_PARAGRAPH when the text is complete.
			text.setSpan(new BSAlignmentSpan.Standard(mark.alignment), where, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Opens a link to href.
	 */
	public static void startLink(SpannableStringBuilder text, String href) {
		start(text, new Href(href));
	}

	/**
	 * Makes the text since the last opened link a link to its href.
	 */
	public static void endLink(SpannableStringBuilder text) {
		int len = text.length();
		Href mark = (Href) getLast(text, Href.class);
		if (mark == null) {
			return;
		}
		int where = text.getSpanStart(mark);
		text.removeSpan(mark);
		if (where != len && mark.href != null) {
			text.setSpan(new HandyNoteURLSpan(mark.href), where, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * @return the last mark of kind that is still open, or null
	 */
	private static Object getLast(Spanned text, Class<?> kind) {
		Object[] spans = text.getSpans(0, text.length(), kind);
		for (int i = spans.length - 1; i >= 0; i--) {
			if ((text.getSpanFlags(spans[i]) & Spanned.SPAN_POINT_MARK_MASK) == Spanned.SPAN_MARK_MARK) {
				return spans[i];
			}
		}
		return null;
	}

	/**
	 * Makes a list opened inside a list item a child of that item: the last item of the
	 * innermost list that is still open around it.
	 */
	private static void attachList(Spanned text, UListSpan list) {
		if (list.getParent() != null) {
			return;
		}
		int where = text.getSpanStart(list);
		UListSpan outer = null;
		for (UListSpan open : text.getSpans(0, where, UListSpan.class)) {
			if (open != list && text.getSpanStart(open) <= where
					&& (text.getSpanFlags(open) & Spanned.SPAN_POINT_MARK_MASK) == Spanned.SPAN_MARK_MARK) {
				outer = open;
			}
		}
		if (outer != null && outer.getChildCount() > 0) {
			outer.getChildren().get(outer.getChildCount() - 1).addChild(list);
		}
	}

	/**
	 * Appends a newline unless the text is empty or already ends with one.
	 */
	private static void startLine(SpannableStringBuilder text) {
		int len = text.length();
		if (len != 0 && text.charAt(len - 1) != '\n') {
			text.append("\n");
		}
	}

	/**
	 * A new span like span, since one span object can only be set on the text once.
	 */
	private static Object copyOf(Object span) {
		if (span instanceof ForegroundColorSpan) {
			return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
		} else if (span instanceof BackgroundColorSpan) {
			return new BackgroundColorSpan(((BackgroundColorSpan) span).getBackgroundColor());
		} else if (span instanceof AbsoluteSizeSpan) {
			AbsoluteSizeSpan size = (AbsoluteSizeSpan) span;
			return new AbsoluteSizeSpan(size.getSize(), size.getDip());
		} else if (span instanceof StyleSpan) {
			return new StyleSpan(((StyleSpan) span).getStyle());
		}
		return span;
	}

	public static final class Bold {
	}

	public static final class Italic {
	}

	public static final class Sub {
	}

	public static final class Super {
	}

	public static final class Blockquote {
	}

	public static final class Big {
	}

	public static final class Small {
	}

	public static final class Monospace {
	}

	public static final class Underline {
	}

	public static final class Strike {
	}

	/**
	 * A header mark; level 0 is h1.
	 */
	public static final class Header {
		final int level;

		public Header(int level) {
			this.level = level;
		}
	}

	private static final class Font {
		final String color;
		final String face;

		Font(String color, String face) {
			this.color = color;
			this.face = face;
		}
	}

	private static final class StyleClass {
		final List<Object> spans;

		StyleClass(List<Object> spans) {
			this.spans = spans;
		}
	}

	private static final class Image {
		final String src;

		Image(String src) {
			this.src = src;
		}
	}

	private static final class Block {
		final Layout.Alignment alignment;

		Block(Layout.Alignment alignment) {
			this.alignment = alignment;
		}
	}

	private static final class Href {
		final String href;

		Href(String href) {
			this.href = href;
		}
	}
}
