/*
 * Turns a Spanned note into ENML-style markup in nested passes: toHtml may wrap the result in a
 * font tag, appendParagraphs splits the text where paragraph styles change and wraps aligned runs
 * in a div, and appendQuoteRuns splits each run at quote changes, then at newlines and at
 * character-style changes. For each character run it opens tags for the covering styles, writes
 * the escaped text or an embedded object in its place, and closes the tags in reverse. Each file
 * an embedded object refers to is hashed and, when the caller passes a list, added to it as a
 * NoteResource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteIconObject;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxModel;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.android.BSAlignmentSpan;

import unnamed.NoteResource.ResourceType;

import java.io.File;
import java.util.List;

/**
 * Converts styled note text into ENML/XHTML markup and collects the
 * resources it references.
 * <p/>
 * Character handling:
 * Duplicate spaces to &nbsp;
 * XML escaping of invalid characters
 * Spanned Conversions:
 * Paragraph alignment
 * List indices
 * Quotes
 * Bold, Italic and Typewriter styles
 * Subscript/Superscript
 * Underline/Strikethrough
 * Text size adjustments
 * Text color adjustments
 * Hyperlink Anchors
 * Handwriting, images, symbols and check boxes
 */
public final class NoteHtmlConverter
{

    /**
     * Page wrappers for a complete document; toHtml writes neither, so it returns only body
     * content.
     */
    public static String htmlHeader = "<html><head><title>Examplesoft HandyNote Memo</title></head><body>";

    public static String htmlFooter = "</body></html>";

    public static String rotatedImageStyle = " style=\"CURSOR:hand;image-transform:rotate(angledeg);" +
            "-moz-transform:rotate(angledeg);-webkit-transform:rotate(angledeg);" +
            "filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=angle2);\"";

    public static String imageStyle = " style=\"CURSOR:hand;" +
            "filter:progid:DXImageTransform.Microsoft.BasicImage(rotation=angle2);\"";

    public static String handCursorStyle = " style=\"CURSOR:hand;\" ";

    /**
     * Defines showImg, playAudio and playVideo, each calling the same-named method on a page
     * object called android and, if that throws, opening src with window.open instead.
     */
    public static String mediaScript = "<script type=\"text/javascript\"> " +
            "function showImg(src){" +
            "try{javascript:android.showImg(src)}" +
            "catch(e){window.open(src)}" +
            "};" +
            "function playAudio(src){" +
            "try{javascript:android.playAudio(src)}" +
            "catch(e){window.open(src)}" +
            "};" +
            "function playVideo(src){" +
            "try{javascript:android.playVideo(src)}" +
            "catch(e){window.open(src)}" +
            "};" +
            "</script>";

    /**
     * A fontSize of zero or less skips the outer font tag. The resource list may be null: files
     * are still hashed but nothing is collected, and the markup is the same either way.
     */
    public static String toHtml(Container container, Spanned spanned, int fontSize, List<NoteResource> resource)
    {
        StringBuilder out = new StringBuilder();
        if (fontSize > 0)
        {
            // The size goes into the attribute as given, so fontSize 3 gives a font tag with
            // size="3".
            out.append("<font size=\"" + fontSize + "\">");
        }
        appendParagraphs(container, out, spanned, resource);
        if (fontSize > 0)
        {
            out.append("</font>");
        }
        return out.toString();
    }

    private static void appendParagraphs(Container container, StringBuilder out, Spanned text, List<NoteResource> resource)
    {
        int next;
        // Each pass covers [i, next), a run where the set of ParagraphStyle spans is constant;
        // nextSpanTransition returns len when nothing changes, which ends the loop. For length 10
        // with one alignment span over 4..10 the runs are 0..4 and 4..10.
        for (int i = 0, len = text.length(); i < text.length(); i = next)
        {
            next = text.nextSpanTransition(i, len, ParagraphStyle.class);
            // getSpans returns every paragraph span overlapping the run, including ones that are
            // not alignments, which are ignored here.
            ParagraphStyle[] spans = text.getSpans(i, next, ParagraphStyle.class);
            // Only read when formatted is true, and formatted is set only together with a real
            // alignment value, so this blank default is never written.
            String alignStyle = " ";
            boolean formatted = false;
            // If several alignment spans cover the run, the last one returned by getSpans decides
            // the style.
            for (int n = 0; n < spans.length; n++)
            {
                if (spans[n] instanceof BSAlignmentSpan)
                {
                    Layout.Alignment alignType = ((BSAlignmentSpan) spans[n]).getAlignment();
                    // A formatted run gets a div, and appendQuoteRuns then writes no line break
                    // tags for it.
                    formatted = true;

                    if (alignType == Layout.Alignment.ALIGN_CENTER)
                    {
                        alignStyle = "style=\"text-align: center;\"";
                    }
                    else if (alignType == Layout.Alignment.ALIGN_OPPOSITE)
                    {
                        alignStyle = "style=\"text-align: right;\"";
                    }
                    else
                    {
                        // Any other value, such as ALIGN_NORMAL, is written as left.
                        alignStyle = "style=\"text-align: left;\"";
                    }
                }
            }

            if (formatted)
            {
                out.append("<div " + alignStyle + ">");
            }
            appendQuoteRuns(container, out, text, i, next, resource, formatted);
            if (formatted)
            {
                out.append("</div>");
            }
        }
    }

    /**
     * Writes text[start, end) and, for formattedText, suppresses line break tags. Splitting
     * happens at three levels: quote span changes, newline runs, then character-style changes
     * inside each line.
     */
    private static void appendQuoteRuns(Container container, StringBuilder out, Spanned text, int start, int end, List<NoteResource> resources, boolean formattedText)
    {
        int next;
        for (int i = start; i < end; i = next)
        {
            // Quote runs never cross the paragraph run's end, so a blockquote opened here closes
            // before the enclosing div.
            next = text.nextSpanTransition(i, end, QuoteSpan.class);
            QuoteSpan[] quoteSpans = text.getSpans(i, next, QuoteSpan.class);

            // One blockquote per covering quote span, so two nested quotes open two tags here and
            // close two at the end of the run.
            for (QuoteSpan quote : quoteSpans)
            {
                out.append("<blockquote>");
            }

            int j = i;
            while (j < next)
            {
                // Finds the end of the current line inside the quote run; with no newline left,
                // the line ends at the run's end.
                int nl = TextUtils.indexOf(text, '\n', j, next);
                if (nl < 0)
                {
                    nl = next;
                }

                // nlStop ends the line's content and nl moves past the whole newline run, so
                // nlCount is the number of newlines that follow. For "ab\n\ncd" from j = 0: nlStop
                // is 2, nl is 4, nlCount is 2.
                int nlStop = nl;
                while (nl < next && text.charAt(nl) == '\n')
                {
                    nl++;
                }

                int nlCount = nl - nlStop;

                // Walks the line in runs whose character styles are constant; the newlines
                // themselves never reach appendEscapedText.
                int nextSection = j;
                while (nextSection < nlStop)
                {
                    int next2 = text.nextSpanTransition(nextSection, nlStop, CharacterStyle.class);
                    CharacterStyle[] characterStyles = text.getSpans(nextSection, next2, CharacterStyle.class);

                    // Opening tags follow getSpans order; the closing loop below walks the same
                    // array backwards so the tags nest.
                    for (int l = 0; l < characterStyles.length; l++)
                    {
                        if (characterStyles[l] instanceof StyleSpan)
                        {
                            // Bold-italic sets both bits and opens both tags, bold first.
                            int style = ((StyleSpan) characterStyles[l]).getStyle();

                            if ((style & Typeface.BOLD) != 0)
                            {
                                out.append("<b>");
                            }

                            if ((style & Typeface.ITALIC) != 0)
                            {
                                out.append("<i>");
                            }
                        }

                        if (characterStyles[l] instanceof TypefaceSpan)
                        {
                            String s = ((TypefaceSpan) characterStyles[l]).getFamily();

                            // Only the monospace family maps to a tag; any other family adds
                            // nothing.
                            if (s.equals("monospace"))
                            {
                                out.append("<tt>");
                            }
                        }

                        if (characterStyles[l] instanceof SuperscriptSpan)
                        {
                            out.append("<sup>");
                        }

                        if (characterStyles[l] instanceof SubscriptSpan)
                        {
                            out.append("<sub>");
                        }

                        if (characterStyles[l] instanceof UnderlineSpan)
                        {
                            out.append("<u>");
                        }

                        if (characterStyles[l] instanceof StrikethroughSpan)
                        {
                            out.append("<strike>");
                        }

                        // Checked first, so a span matching HandyNoteURLSpan has its URL passed
                        // through UrlEncoder rather than the entity escaping of the URLSpan
                        // branch.
                        if (characterStyles[l] instanceof HandyNoteURLSpan)
                        {

                            UrlEncoder urlEncoder = new UrlEncoder();
                            String encodeStr = new String(urlEncoder.encode(((HandyNoteURLSpan) characterStyles[l]).getURL()));
                            out.append("<a href=\"");
                            out.append(encodeStr);
                            out.append("\">");
                        }
                        else if (characterStyles[l] instanceof URLSpan)
                        {
                            String url = ((URLSpan) characterStyles[l]).getURL();
                            if (url != null)
                            {
                                // Ampersands are escaped before quotes so the & inside &quot; is
                                // not escaped again: a"b&c becomes a&quot;b&amp;c.
                                url = url.replace("&", "&amp;").replace("\"", "&quot;");
                            }
                            out.append("<a href=\"");
                            out.append(url);
                            out.append("\">");
                        }
                        //handwriting
                        if (characterStyles[l] instanceof ImageSpanHolder)
                        {
                            // Handwriting is written as an en-media element that names the
                            // character's image file by hash, sized from the file itself via
                            // ImageUtils as width then height.
                            String characterName = ((ImageSpanHolder) characterStyles[l]).getCharacterName();
                            String path = Paths.getHandwritingCharacterFile(characterName);
                            NoteResource res = new NoteResource();
                            res.path = path;
                            res.type = ResourceType.handwriting;
                            res.mimeType = "image/png";
                            res.hash = fileHash(path);
                            int[] sizes = ImageUtils.getImageSize(path);

                            if (resources != null)
                            {
                                resources.add(res);
                            }
                            // Add en-media
                            out.append("<en-media hash=\"");
                            out.append(res.hash);
                            out.append("\" width=\"" + sizes[0] + "\" height=\"" + sizes[1] + "\" type=\"" + res.mimeType + "\"></en-media>");
                            // the en-media replaces the placeholder character
                            nextSection = next2;
                        }
                        else if (characterStyles[l] instanceof ObjectSpan)
                        {
                            ObjectSpan imageObjSpan = (ObjectSpan) characterStyles[l];
                            // The span resolves its model through the container; if none is found
                            // nothing is written, but the run's own text is still skipped because
                            // nextSection is advanced below regardless.
                            BSControl imgModel = imageObjSpan.findControl(container);
                            if (imgModel != null)
                            {
                                // Width and height come from the model rather than from the file,
                                // unlike handwriting.
                                int[] sizes = new int[2];
                                sizes[0] = imgModel.width;
                                sizes[1] = imgModel.height;
                                if (imgModel instanceof HandyNoteImageObject)
                                {
                                    HandyNoteImageObject image = (HandyNoteImageObject) imgModel;
                                    String url = image.getShowUri();
                                    // An image with no show URI writes nothing and adds no
                                    // resource.
                                    if (url != null)
                                    {
                                        // The show URI is used directly as a file path for hashing
                                        // and MIME lookup.
                                        String path = url;
                                        NoteResource res = new NoteResource();
                                        res.path = path;
                                        res.type = ResourceType.image;
                                        res.mimeType = mimeTypeOf(path);
                                        res.hash = fileHash(path);
                                        if (resources != null)
                                        {
                                            resources.add(res);
                                        }
                                        // Add en-media
                                        out.append("<en-media hash=\"");
                                        out.append(res.hash);
                                        out.append("\" width=\"" + sizes[0] + "\" height=\"" + sizes[1] + "\" type=\"" + res.mimeType + "\"  >");
                                        out.append("</en-media>");
                                    }

                                    //system symbol
                                }
                                else if (imgModel instanceof HandyNoteIconObject)
                                {
                                    HandyNoteIconObject icon = (HandyNoteIconObject) imgModel;
                                    // Symbols are looked up by icon name; a null path writes
                                    // nothing.
                                    String path = Paths.getSymbolFile(icon.iconName);
                                    if (path != null)
                                    {
                                        NoteResource res = new NoteResource();
                                        res.path = path;
                                        res.type = ResourceType.symbol;

                                        res.mimeType = mimeTypeOf(path);
                                        res.hash = fileHash(path);
                                        if (resources != null)
                                        {
                                            resources.add(res);
                                        }
                                        // Add en-media

                                        out.append("<en-media hash=\"");
                                        out.append(res.hash);
                                        out.append("\" width=\"" + sizes[0] + "\" height=\"" + sizes[1] + "\" type=\"" + res.mimeType + "\"></en-media>");
                                    }

                                    //check box
                                }
                                else if (imgModel instanceof CheckBoxModel)
                                {
                                    CheckBoxModel box = (CheckBoxModel) imgModel;
                                    StringBuilder boxSb = new StringBuilder("<en-todo checked=\"");
                                    // Only ck_state 1 counts as checked; any other value is
                                    // written as false. A check box adds no resource.
                                    if (box.ck_state == 1)
                                    {
                                        boxSb.append("true");
                                    }
                                    else
                                    {
                                        boxSb.append("false");
                                    }
                                    boxSb.append("\" ");
                                    out.append(boxSb.toString());
                                    out.append("/>");

                                }
                            }
                            nextSection = next2;

                        }
                        else if (characterStyles[l] instanceof ImageSpan)
                        {
                            // Add en-media
                            String path = ((ImageSpan) characterStyles[l]).getSource();
                            // A plain image span uses its source string as the file path; unlike
                            // the cases above it gets no width, height or resource type, so the
                            // type field stays null.
                            NoteResource res = new NoteResource();
                            res.path = path;
                            res.mimeType = mimeTypeOf(path);
                            res.hash = fileHash(path);
                            if (resources != null)
                            {
                                resources.add(res);
                            }
                            out.append("<en-media hash=\"");
                            out.append(res.hash);
                            out.append("\"  type=\"" + res.mimeType + "\"></en-media>");
                            nextSection = next2;
                        }

                        if (characterStyles[l] instanceof LiIndexSpan)
                        {
                            // List index spans write their label in place of the run's own
                            // characters. This check is not chained to the image checks above, so
                            // it applies independently of them.
                            out.append(((LiIndexSpan) characterStyles[l]).getLiSpan().getLabel());
                            nextSection = next2;
                        }

                        if (characterStyles[l] instanceof AbsoluteSizeSpan)
                        {
                            out.append("<font size =\"");
                            // Pixel size becomes a font size by integer division by 6: 24 gives 4
                            // and 20 gives 3.
                            out.append(((AbsoluteSizeSpan) characterStyles[l]).getSize() / 6);
                            out.append("\">");
                        }

                        if (characterStyles[l] instanceof ForegroundColorSpan)
                        {
                            out.append("<font color =\"#");
                            // Adding 0x1000000 to an opaque ARGB value wraps the FF alpha byte to
                            // zero, leaving plain RGB: 0xFFFF0000 becomes ff0000. toHexString
                            // drops leading zeros, so opaque blue 0xFF0000FF gives ff and the loop
                            // pads it to 0000ff.
                            String color = Integer.toHexString(((ForegroundColorSpan) characterStyles[l]).getForegroundColor() + 0x1000000);
                            while (color.length() < 6)
                            {
                                color = "0" + color;
                            }
                            out.append(color);
                            out.append("\">");
                        }
                    }

                    // Writes the run's characters; after an embedded object nextSection already
                    // equals next2, so the range is empty.
                    appendEscapedText(out, text, nextSection, next2);

                    // Closing tags mirror the opening checks in reverse span order so nested tags
                    // close innermost first.
                    for (int l = characterStyles.length - 1; l >= 0; l--)
                    {
                        if (characterStyles[l] instanceof ForegroundColorSpan)
                        {
                            out.append("</font>");
                        }

                        if (characterStyles[l] instanceof AbsoluteSizeSpan)
                        {
                            out.append("</font>");
                        }

                        if (characterStyles[l] instanceof URLSpan)
                        {
                            out.append("</a>");
                        }

                        if (characterStyles[l] instanceof StrikethroughSpan)
                        {
                            out.append("</strike>");
                        }

                        if (characterStyles[l] instanceof UnderlineSpan)
                        {
                            out.append("</u>");
                        }

                        if (characterStyles[l] instanceof SubscriptSpan)
                        {
                            out.append("</sub>");
                        }

                        if (characterStyles[l] instanceof SuperscriptSpan)
                        {
                            out.append("</sup>");
                        }

                        if (characterStyles[l] instanceof TypefaceSpan)
                        {
                            String s = ((TypefaceSpan) characterStyles[l]).getFamily();

                            if (s.equals("monospace"))
                            {
                                out.append("</tt>");
                            }
                        }

                        // Closes italic before bold, the reverse of the opening order.
                        if (characterStyles[l] instanceof StyleSpan)
                        {
                            int style = ((StyleSpan) characterStyles[l]).getStyle();

                            if ((style & Typeface.BOLD) != 0)
                            {
                                out.append("</b>");
                            }

                            if ((style & Typeface.ITALIC) != 0)
                            {
                                out.append("</i>");
                            }
                        }
                    }

                    // Moves to the next style run whether or not an object was written.
                    nextSection = next2;
                }

                // Line breaks are written only outside an aligned div, one br tag per newline. For
                // example, "a\n\nb" gives nlCount 2 and two br tags.
                if (!formattedText)
                {
                    // Inside an aligned div no break is written and the newlines themselves are
                    // dropped too, because the text pass stopped at nlStop.
                    if (nlCount == 1)
                    {
                        // A single newline becomes a line break
                        out.append("<br/>\n");
                    }
                    else if (nlCount == 2)
                    {
                        // Two newlines, a blank line, become two line breaks
                        out.append("<br/><br/>\n");
                    }
                    else if (nlCount > 2)
                    {
                        // Each newline adds a line break
                        for (int k = 0; k < nlCount; k++)
                        {
                            out.append("<br/>");
                        }
                        out.append("\n");
                    }
                }

                // Continue at the first character after the newline run; when the run ends in
                // newlines, nl equals next and the loop stops.
                j = nl;
            }

            // Closes as many blockquotes as were opened for this quote run.
            for (int k = 0, c = quoteSpans.length; k < c; k++)
            {
                out.append("</blockquote>\n");
            }
        }
    }

    /**
     * Escapes markup characters and writes anything outside printable ASCII as a decimal
     * reference to its code point, e.g. 'é' becomes &#233; and the surrogate pair of U+1F600
     * becomes &#128512;.
     */
    private static void appendEscapedText(StringBuilder out, Spanned text, int start, int end)
    {
        // Newlines never arrive here because callers stop each line at its newline run.
        for (int i = start; i < end; i++)
        {
            char c = text.charAt(i);

            if (c == '<')
            {
                out.append("&lt;");
            }
            else if (c == '>')
            {
                out.append("&gt;");
            }
            else if (c == '&')
            {
                out.append("&amp;");
            }
            else if (c > 0x7E || c < ' ')
            {
                // codePointAt joins a high surrogate with the following low one, and the step
                // below lets the loop's own increment skip the low half. Control characters such
                // as tab become references too, e.g. &#9;.
                int codePoint = Character.codePointAt(text, i);
                out.append("&#" + codePoint + ";");
                i += Character.charCount(codePoint) - 1;
            }
            else if (c == ' ')
            {
                // Every space in a run except the last becomes &nbsp; and the last stays a plain
                // space, so three spaces give two &nbsp; then one space. The run stops at end, so
                // spaces split by a style change are handled separately.
                while (i + 1 < end && text.charAt(i + 1) == ' ')
                {
                    out.append("&nbsp;");
                    i++;
                }

                out.append(' ');
            }
            else
            {
                out.append(c);
            }
        }
    }

    /**
     * Hash used as the en-media key, computed by FileUtils from the file at path.
     */
    private static String fileHash(String path)
    {
        File f = new File(path);
        return FileUtils.getFileHash(f);
    }

    private static String mimeTypeOf(String path)
    {
        Context context = AppContext.getContext();
        // Without an application Context the type is empty, which the callers then write as
        // type="".
        if (context == null)
        {
            return "";
        }
        File f = new File(path);
        return FileUtils.getMimeType(context, f);
    }

}
