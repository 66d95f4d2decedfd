package unnamed;

import org.ccil.cowan.tagsoup.Parser;

/**
 * The SAX reader of the HTML import: TagSoup's parser, which reads HTML as it is found (unclosed
 * and unknown tags included) and reports it as well-formed XML.
 */
public final class HtmlReader extends Parser {
}
