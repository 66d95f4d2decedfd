/*
 * Converts an HTML string into a styled Spanned by running a SAX reader with this object as its
 * content handler. The constructor first reads CSS class rules from style blocks into
 * styleClasses, then strips every style block from the markup. parseSpanned then drives the
 * reader, which calls startElement, characters and endElement in document order. Start callbacks
 * push marks into output through HtmlTags, end callbacks turn those marks into spans, and
 * characters appends text with whitespace collapsed. A final pass trims a doubled trailing newline
 * from paragraph spans or drops them when empty; output is never reset, so a second parseSpanned
 * call appends to the same builder.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.dorlanex.handyNote.wordproccess.style.CascadeOrderListSpan;
import com.dorlanex.handyNote.wordproccess.style.OrderListSpan;
import com.dorlanex.handyNote.wordproccess.style.UListSpan;
import com.dorlanex.handyNote.wordproccess.style.UnOrderListSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSQuoteSpan;
import com.dorlanex.handyNote.wordproccess.util.HandyNoteSpannableStringBuilder;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * HTML解析：将HTML文本转换为带Span的富文本。<br/><br/>
 * 
 * 支持&lt;style type="text/css"&gt;中的类样式（color、background-color、
 * font-size、font-style、font-weight），如：
 * <ul>
 * <li>.prot{color:#ff0000;}</li>
 * <li>.itat{color:#008000;font-style:italic;}</li>
 * <li>.itbt{color:#0000ff;font-weight:bold;}</li>
 * <li>.box1{background-color:#dccdf5;color:#ff0000;}</li>
 * </ul>
 */
final class HtmlSpanParser implements ContentHandler {

	/**
	 * Class name, without its leading dot, mapped to the spans its declarations produced.
	 * parseStyleSheet fills it, and startElement hands it to HtmlTags.startStyleClass for elements
	 * with a class attribute. A later rule with the same name replaces the earlier list.
	 */
	Map<String, List> styleClasses = new HashMap<String, List>();

	/**
	 * Passed to HtmlTags.insertElement for id 17 elements that have no viewid attribute.
	 */
	private HtmlText.ElementGetter callback;
	private HandyNoteSpannableStringBuilder output;
	private XMLReader reader;
	private HtmlText.TagHandler fallbackHandler;
	/**
	 * Null from the constructor; it is still handed to insertElement and insertView.
	 */
	private HandyNoteTextView textView;

	/**
	 * Markup with all style blocks removed; this is what parseSpanned feeds to the reader.
	 */
	private String html;

	private int styleIndex = -1;
	private int elementDepth = 0;

	/**
	 * 初始化HTML解析器
	 */
	public HtmlSpanParser(final String html, HtmlText.ElementGetter callback, Parser reader) {
		// parseStyleSheet must see the raw input, because the replaceAll below deletes the blocks
		// it reads. The strip pattern matches any style tag case-insensitively, but only blocks
		// opened exactly as <style type="text/css"> have their rules read.
		super();
		// 先读取样式
		parseStyleSheet(html);

		// parseSpanned hands the HTML to the XML reader without its style blocks, whose CSS text
		// would otherwise become text.
		this.html = html.replaceAll("(?is)<style[^>]*>.*?</style>", "");

		this.output = new HandyNoteSpannableStringBuilder();
		this.callback = callback;

		this.fallbackHandler = null;
		// The reader is only stored here; parseSpanned registers this object as its content
		// handler.
		this.reader = reader;
		this.textView = null;

	}

	/**
	 * Turns each .name{...} rule into span objects. Only color, background-color, font-size,
	 * font-style and font-weight produce spans, and a value that throws while parsing is dropped
	 * by its empty catch. Example: .box1{background-color:#dccdf5;color:#ff0000;} stores box1 ->
	 * [BackgroundColorSpan, ForegroundColorSpan], in declaration order.
	 */
	@SuppressWarnings("unchecked")
	private void parseStyleSheet(final String html) {
		if (StringUtil.isEmpty(html)) {
			return;
		}

		// 获取<style type="text/css">到</style>之间的内容
		List styleSheets = StringSearch.betweenAll(html, "<style type=\"text/css\">",
				"</style>", null, true);

		if (styleSheets == null || styleSheets.size() <= 0) {
			return;
		}

		Iterator<String> stylesIt = styleSheets.iterator();

		String ss = null;

		// 遍历匹配的样式表
		while (stylesIt.hasNext()) {

			ss = stylesIt.next();

			List styles = StringSearch.betweenAll(ss, ".", "}", "{", false);

			if (styles == null || styles.size() <= 0) {
				continue;
			}

			Iterator<String> it = styles.iterator();

			String str = null;

			// 遍历匹配的样式
			while (it.hasNext()) {
				str = it.next();

				// A rule fragment may arrive with or without its leading dot. The class name is
				// then everything before the first '{'; a fragment with no '{' is not stored.
				if (str.startsWith(".")) {
					str = str.substring(1);
				}

				// prot{color:#ff0000;}
				int i = str.indexOf("{");

				if (i == -1) {
					continue;
				}

				// prot
				String className = str.substring(0, i);

				String body = str;

				if (body == null)
					body = "";
				else {
					// locate reports where '{' is. The body runs from its lastIndex up to the next
					// '}' found after it, or to the end of the fragment if none follows. For
					// prot{color:#ff0000;} the body is color:#ff0000;.
					Hashtable h = StringSearch.locate(body, "{", 0);
					int index = (Integer) h.get("index");
					int lastIndex = (Integer) h.get("lastIndex");

					if (index >= 0 && lastIndex >= 0) {
						Hashtable h2 = StringSearch.locate(body, "}", lastIndex);
						if (h2 != null) {
							int index2 = (Integer) h2.get("index");
							int lastIndex2 = (Integer) h2.get("lastIndex");
							if (index2 >= 0 && lastIndex2 >= 0) {
								// 如果成功的话获取中括号之间的内容
								body = body.substring(lastIndex,
										index2);
							} else {
								// 如果未结束的话取出之后的全部内容～～～
								body = body.substring(lastIndex);
							}
						} else {
							body = body.substring(lastIndex);
						}
						h2.clear();
					}
					h.clear();
				}
				// color:#ff0000;
				String[] declarations = body.split(";");

				// The list is stored before it is filled, so a class whose declarations all fail
				// still maps to an empty list.
				List<Object> spans = new ArrayList<Object>();
				styleClasses.put(className, spans);

				for (String declaration : declarations) {

					// [0]=color [1]=#ff0000
					String[] keyValue = declaration.split(":");
					// A declaration must split into exactly key and value. Items holding a second
					// colon, and the empty item after the trailing ";", are skipped. Key and value
					// are trimmed, so "color: #ff0000" reads as "color:#ff0000".
					if (keyValue.length != 2) {
						continue;
					}

					String key = keyValue[0].trim();
					String value = keyValue[1].trim();

					if (key.equalsIgnoreCase("color")) {
						try {
							// 尝试解析颜色
							int c = Color.parseColor(value);

							spans.add(new ForegroundColorSpan(c));
						} catch (Exception e) {
						}

					} else if (key.equalsIgnoreCase("background-color")) {

						try {
							int c = Color.parseColor(value);
							spans.add(new BackgroundColorSpan(c));
						} catch (Exception e) {
						}

					} else if (key.equalsIgnoreCase("font-size")) {
						try {

							// Only a "pt" suffix is cut off, and 14 is passed as
							// StringUtil.toInt's default. The true flag makes AbsoluteSizeSpan
							// read the size in dip, so "12pt" becomes a 12dip span.
							int j = value.indexOf("pt");

							if (j != -1) {
								value = value.substring(0, j);
							}

							int size = StringUtil.toInt(value, 14);

							spans.add(new AbsoluteSizeSpan(size, true));
						} catch (Exception e) {
						}

					} else if (key.equalsIgnoreCase("font-family")) {
						// font-family 暂不处理
					} else if (key.equalsIgnoreCase("font-style")) {

						try {
							// Only "italic" adds a span; "oblique" and "normal" add nothing.
							if (value.equalsIgnoreCase("italic")) {
								spans.add(new StyleSpan(Typeface.ITALIC));
							}
						} catch (Exception e) {
						}

					} else if (key.equalsIgnoreCase("font-weight")) {

						try {
							// Any font-weight but "normal" adds bold.
							if (!value.equalsIgnoreCase("normal")) {
								spans.add(new StyleSpan(Typeface.BOLD));
							}
						} catch (Exception e) {
						}

					}

				}

			}

		}

	}

	/**
	 * 解析整个HTML文本为Span
	 * 
	 * @return
	 */
	public final Spanned parseSpanned() {

		// The handler must be set before parse, since the callbacks below are what fill output.
		this.reader.setContentHandler(this);
		// IO and SAX failures are rethrown unchecked, so the caller gets no partial result.
		try {
			this.reader.parse(new InputSource(new StringReader(html)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		Object[] spans = this.output.getSpans(0, this.output.length(),
				ParagraphStyle.class);
		for (int i = 0; i < spans.length; i++) {
			int start = this.output.getSpanStart(spans[i]);
			int end = this.output.getSpanEnd(spans[i]);

			// Remove extra newline
			if ((end - 2) >= 0 && this.output.charAt(end - 1) == '\n'
					&& this.output.charAt(end - 2) == '\n') {
				// Only one of two trailing newlines is excluded. Example: a span over "ab\n\n" at
				// 0..4 becomes 0..3.
				end--;
			}
			if (end == start) {
				this.output.removeSpan(spans[i]);
			} else {
				// With SPAN_PARAGRAPH, setSpan throws unless start and end each sit at an end of
				// the text or just after a newline. After the trim above, end - 1 is still a
				// newline.
				this.output.setSpan(spans[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
						| Spanned.SPAN_PARAGRAPH);
			}
		}
		return this.output;
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	@Override
	public final void endDocument() throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	@Override
	public final void setDocumentLocator(Locator locator) {
	}

	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	@Override
	public final void startDocument() throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public final void startPrefixMapping(String prefix, String namespaceURI)
			throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	@Override
	public final void endPrefixMapping(String prefix) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public final void startElement(String namespaceURI, String localname,
			String qName, Attributes atts) throws SAXException {

		boolean handled = true;
		// getTagId turns the local name into the id the cases switch on. endElement switches on
		// the same ids, so a tag's open and close cases must be kept in step.
		int tag = HtmlTags.getTagId(localname);

		switch (tag) {
		// These ids break the paragraph and open a class-style mark from the class attribute;
		// endElement breaks again and closes it.
		case 5:
		case 18:
		case 22:
		case 25:
			HtmlTags.handleParagraph(this.output);
			HtmlTags.startStyleClass(this.output,
					atts.getValue("class"), styleClasses);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// The header level is tag minus 6, so id 6 gives level 0 and id 11 gives level 5.
			HtmlTags.handleParagraph(this.output);
			// 标题级别从0开始
			HtmlTags.start(this.output, new HtmlTags.Header(tag - 6));
			break;
		case 12:
			HtmlTags.startFont(this.output, atts);
			break;
		case 13:
		case 31:
			HtmlTags.start(this.output, new HtmlTags.Bold());
			break;
		case 14:
		case 16:
		case 32:
		case 33:
			HtmlTags.start(this.output, new HtmlTags.Italic());
			break;
		case 15:
			HtmlTags.startLink(this.output, atts.getValue("href"));
			break;
		case 17:
			// An element with a viewid attribute is inserted as a view; otherwise it is resolved
			// through callback.
			if (StringUtil.isEmpty(atts.getValue("viewid"))) {
				HtmlTags.insertElement(this.output, atts, this.callback, this.textView);
			} else {
				HtmlTags.insertView(this.output, atts, this.textView);
			}
			break;
		case 19: {
			// Lists default to OrderListSpan. A type attribute equal to "casecade", ignoring case,
			// selects CascadeOrderListSpan instead; both close through endList.
			String listType = atts.getValue("type");
			UListSpan ulSpan = new OrderListSpan();
			if (listType != null && listType.equalsIgnoreCase("casecade")) {
				ulSpan = new CascadeOrderListSpan();
			}
			HtmlTags.start(this.output, ulSpan);
			break;
		}
		case 20:
			HtmlTags.start(this.output, new UnOrderListSpan());
			break;
		case 21:
			HtmlTags.startListItem(this.output);
			break;
		case 23:
			HtmlTags.startImage(this.output, atts);
			break;
		case 27:
			HtmlTags.start(this.output, new HtmlTags.Sub());
			break;
		case 28:
			HtmlTags.start(this.output, new HtmlTags.Super());
			break;
		case 37:
			HtmlTags.handleParagraph(this.output);
			HtmlTags.start(this.output, new HtmlTags.Blockquote());
			break;
		case 38:
			HtmlTags.start(this.output, new HtmlTags.Big());
			break;
		case 39:
			HtmlTags.start(this.output, new HtmlTags.Small());
			break;
		case 40:
			HtmlTags.startBlock(this.output, atts);
			break;
		case 41:
			HtmlTags.start(this.output, new HtmlTags.Monospace());
			break;
		case 42:
			HtmlTags.start(this.output, new HtmlTags.Underline());
			break;
		case 44:
			HtmlTags.start(this.output, new HtmlTags.Strike());
			break;
		case 45:
			HtmlTags.startStyleClass(this.output, atts.getValue("class"), styleClasses);
			break;
		default:
			handled = false;
			break;
		}

		if (!handled && this.fallbackHandler != null) {
			HtmlText.TagHandler handler = this.fallbackHandler;
			HandyNoteSpannableStringBuilder text = this.output;
			XMLReader xmlReader = this.reader;
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(String namespaceURI, String localname,
			String qName) throws SAXException {
		boolean handled = true;

		// Each mark opened in startElement is closed here by its class, and the actual span is
		// built only at close. Id 17 closes with no action.
		switch (HtmlTags.getTagId(localname)) {
		case 5:
		case 18:
		case 22:
		case 25:
			// The paragraph break is repeated at close, so block content ends on its own line.
			HtmlTags.handleParagraph(this.output);
			HtmlTags.endStyleClass(this.output);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			HtmlTags.handleParagraph(this.output);
			HtmlTags.endHeader(this.output);
			break;
		case 12:
			HtmlTags.endFont(this.output);
			break;
		case 13:
		case 31:
			// end looks up the open mark of the given class and applies the span passed here over
			// the text since that mark.
			HtmlTags.end(this.output, HtmlTags.Bold.class,
					new StyleSpan(Typeface.BOLD));
			break;
		case 14:
		case 16:
		case 32:
		case 33:
			HtmlTags.end(this.output, HtmlTags.Italic.class,
					new StyleSpan(Typeface.ITALIC));
			break;
		case 15:
			HtmlTags.endLink(this.output);
			break;
		case 17:
			break;
		case 19:
		case 20:
			HtmlTags.endList(this.output);
			break;
		case 21:
			HtmlTags.endListItem(this.output);
			break;
		case 23:
			HtmlTags.endImage(this.output);
			break;
		case 27:
			HtmlTags.end(this.output, HtmlTags.Sub.class,
					new SubscriptSpan());
			break;
		case 28:
			HtmlTags.end(this.output, HtmlTags.Super.class,
					new SuperscriptSpan());
			break;
		case 37:
			HtmlTags.handleParagraph(this.output);
			HtmlTags.end(this.output, HtmlTags.Blockquote.class,
					new BSQuoteSpan());
			break;
		case 38:
			// Big and small scale relative to the surrounding size: 16sp text becomes 20sp or
			// 12.8sp.
			HtmlTags.end(this.output, HtmlTags.Big.class,
					new RelativeSizeSpan(1.25f));
			break;
		case 39:
			HtmlTags.end(this.output, HtmlTags.Small.class,
					new RelativeSizeSpan(0.8f));
			break;
		case 40:
			HtmlTags.endBlock(this.output);
			break;
		case 41:
			HtmlTags.end(this.output, HtmlTags.Monospace.class,
					new TypefaceSpan("monospace"));
			break;
		case 42:
			HtmlTags.end(this.output, HtmlTags.Underline.class,
					new UnderlineSpan());
			break;
		case 44:
			HtmlTags.end(this.output, HtmlTags.Strike.class,
					new StrikethroughSpan());
			break;
		case 45:
			HtmlTags.endStyleClass(this.output);
			break;
		default:
			handled = false;
			break;
		}

		if (!handled && this.fallbackHandler != null) {
			HtmlText.TagHandler handler = this.fallbackHandler;
			HandyNoteSpannableStringBuilder text = this.output;
			XMLReader xmlReader = this.reader;
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		// Whitespace runs are collapsed across chunk boundaries. The predecessor is the last char
		// already in sb, or the last char of output when sb is still empty.
		StringBuilder sb = new StringBuilder();

		/*
		 * Ignore whitespace that immediately follows other whitespace; newlines
		 * count as spaces.
		 */

		for (int i = 0; i < length; i++) {
			char c = ch[i + start];

			if (c == ' ' || c == '\n') {
				char pred;
				int len = sb.length();

				// At the very start of output the predecessor counts as a newline, so leading
				// whitespace is dropped.
				if (len == 0) {
					len = this.output.length();

					if (len == 0) {
						pred = '\n';
					} else {
						pred = this.output.charAt(len - 1);
					}
				} else {
					pred = sb.charAt(len - 1);
				}

				// Example: output ends with "a" and the chunk is "  b\n\nc". The first space
				// follows 'a' and is kept, the second is skipped, the newlines collapse to one
				// space, so " b c" is appended.
				if (pred != ' ' && pred != '\n') {
					sb.append(' ');
				}
			} else {
				// Only ' ' and '\n' count as whitespace; tabs and '\r' are appended unchanged.
				sb.append(c);
			}
		}
		this.output.append(sb);
	}

	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	@Override
	public final void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public final void processingInstruction(String target, String data)
			throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	@Override
	public final void skippedEntity(String name) throws SAXException {
	}

}
