/*
 * Tests conversion in both directions between HTML or ENML and the editor's rich text. Each test
 * starts a BSActivity under Robolectric, binds a fresh WordProccessContainer model to a
 * WordProccessContainerView, and works on that box's WordProccessView. setHtml fills the view's
 * text with spans. NoteHtmlConverter.toHtml reads the model and the spanned text back out as
 * markup and adds each image file it writes to a NoteResource list. The helper only finds the
 * single span of a kind that covers a word and checks it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteURLSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.style.UnOrderListSpan;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HTML into a text box, and a text box out as ENML.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteHtmlTest {
    private BSActivity activity;
    /**
     * Image objects added to this model's object manager are what ObjectSpan ids are matched
     * against when toHtml writes an image.
     */
    private WordProccessContainer model;
    private WordProccessView text;

    @Before
    public void startEditorWithATextBox() {
        // setup() takes the activity through create, start and resume, so views can be built
        // against a running context.
        activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        WordProccessContainerView box = new WordProccessContainerView(activity);
        model = new WordProccessContainer();
        // The same model is later passed to toHtml together with this view's text, so markup and
        // object lookups work on one model.
        box.setControl(model);
        text = box.getWordProccessView();
    }

    @Test
    public void htmlWithAStyleBlockBecomesStyledTextInTheBox() {
        // The .hot rule gives the paragraph both red and bold from CSS alone, while the b, a and
        // font tags supply the inline spans that follow.
        text.setHtml("<html><head><style type=\"text/css\">.hot{color:#ff0000;font-weight:bold;}</style></head>"
                + "<body><p class=\"hot\">Alarm</p><b>Bold</b> and <a href=\"http://example.com/a\">link</a>"
                + " and <font color=\"#0000ff\">blue</font></body></html>");

        Spanned s = text.getText();
        // A p block ends in two newlines, which is why "Alarm" is followed by a blank line before
        // the inline run.
        assertEquals("Alarm\n\nBold and link and blue", s.toString());
        // Colours come back with full alpha, so #ff0000 reads as 0xffff0000.
        assertEquals(0xffff0000, only(s, "Alarm", ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.BOLD, only(s, "Alarm", StyleSpan.class).getStyle());
        assertEquals(Typeface.BOLD, only(s, "Bold", StyleSpan.class).getStyle());
        // A link becomes the app's HandyNoteURLSpan and keeps its href unchanged.
        assertEquals("http://example.com/a", only(s, "link", HandyNoteURLSpan.class).getURL());
        assertEquals(0xff0000ff, only(s, "blue", ForegroundColorSpan.class).getForegroundColor());
    }

    @Test
    public void htmlWithoutAStyleBlockIsStillRead() {
        text.setHtml("<p>Plain <i>and</i> <b>bold</b></p>");

        Spanned s = text.getText();
        // With nothing after the paragraph, its two newlines stay at the end of the text.
        assertEquals("Plain and bold\n\n", s.toString());
        assertEquals(Typeface.BOLD, only(s, "bold", StyleSpan.class).getStyle());
        // only() looks at the first "and", which here is the italic word.
        assertEquals(Typeface.ITALIC, only(s, "and", StyleSpan.class).getStyle());
    }

    @Test
    public void aBoxWithBoldTextAListAndAnImageBecomesEnmlWithItsResource() throws Exception {
        // Writes a real 4 by 3 PNG so the converter has a file to hash and record; the width and
        // height in the output come from the object's 40 and 30, not from the bitmap's pixel size.
        File png = new File(activity.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HandyNoteImageObject image = new HandyNoteImageObject();
        image.id = "img1";
        image.width = 40;
        image.height = 30;
        image.imageUri = png.getPath();
        model.getObjectManager().addControl(image);

        Editable e = text.getEditableText();
        // Indices: "Shopping" is 0..7 with a newline at 8, U+FFFC at 9, "Milk" at 10..13, a
        // newline at 14 and U+FFFC at 15, so the bold span covers 0..8, the list spans cover 9..10
        // and the image span covers 15..16.
        e.append("Shopping\n\uFFFCMilk\n\uFFFC");
        e.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnOrderListSpan list = new UnOrderListSpan(text);
        LiSpan item = new LiSpan(text);
        list.addChild(item);
        // The list and its single item share the placeholder at 9, and LiIndexSpan ties that
        // character to the item; the output puts item.getLabel() where the character was.
        e.setSpan(new LiIndexSpan(item), 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        e.setSpan(list, 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ColorDrawable placeholder = new ColorDrawable();
        placeholder.setBounds(0, 0, 40, 30);
        // The span refers to the object only by the id "img1", and the placeholder's bounds match
        // the object's 40 by 30.
        e.setSpan(new ObjectSpan("img1", placeholder), 15, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        List<NoteResource> resources = new ArrayList<NoteResource>();
        // With 0 as the third argument the result has no font wrapper; a later test passes 3 and
        // gets the text wrapped in font size="3".
        String enml = NoteHtmlConverter.toHtml(model, text.getText(), 0, resources);

        String hash = FileUtils.getFileHash(png);
        assertEquals(32, hash.length());
        // Each newline becomes "<br/>" followed by a real line break, bold becomes b tags, and the
        // image becomes an en-media element that carries the file's hash and the object's size.
        assertEquals("<b>Shopping</b><br/>\n" + item.getLabel() + "Milk<br/>\n"
                + "<en-media hash=\"" + hash + "\" width=\"40\" height=\"30\" type=\"image/png\"  ></en-media>", enml);
        // The single resource holds the same hash as the en-media tag, which is how the markup and
        // the attached file are matched.
        assertEquals(1, resources.size());
        assertEquals(png.getPath(), resources.get(0).path);
        assertEquals(NoteResource.ResourceType.image, resources.get(0).type);
        assertEquals(hash, resources.get(0).hash);
    }

    @Test
    public void anImageObjectWithoutAFileWritesNothing() {
        // No imageUri is set, so this object points at no file.
        HandyNoteImageObject image = new HandyNoteImageObject();
        image.id = "img2";
        model.getObjectManager().addControl(image);
        Editable e = text.getEditableText();
        e.append("a\uFFFCb");
        e.setSpan(new ObjectSpan("img2", new ColorDrawable()), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        List<NoteResource> resources = new ArrayList<NoteResource>();
        // The object character is dropped and no resource is recorded, leaving only "ab" inside
        // the size-3 wrapper.
        assertEquals("<font size=\"3\">ab</font>", NoteHtmlConverter.toHtml(model, text.getText(), 3, resources));
        assertTrue(resources.isEmpty());
    }

    @Test
    public void eachNewlineOfABlankLineIsALineBreak() {
        text.getEditableText().append("one\n\ntwo\n\n\nthree");
        // Blank lines are not collapsed: each newline gives one "<br/>", and only the last newline
        // of a run is also followed by a real line break.
        assertEquals("one<br/><br/>\ntwo<br/><br/><br/>\nthree", NoteHtmlConverter.toHtml(model, text.getText(), 0, null));
    }

    @Test
    public void aCharacterBeyondTheBasicPlaneIsOneReferenceThatReadsBack() {
        String smile = "x \uD83D\uDE00 y";
        text.getEditableText().append(smile);
        String html = NoteHtmlConverter.toHtml(model, text.getText(), 0, null);
        // The surrogate pair is written as a single decimal reference to code point 0x1F600
        // (128512), not as two references for its halves, and setHtml reads that reference back to
        // the same pair.
        assertEquals("x &#128512; y", html);
        text.setHtml(html);
        assertEquals(smile, text.getText().toString());
    }

    @Test
    public void exportedFilesAreRenamedBesideTheirSource() throws Exception {
        File dir = activity.getFilesDir();
        File character = new File(dir, "a.character");
        File note = new File(dir, "b.hnf");
        // Both files are created because a path to a file that does not exist gives null, as the
        // last assertion shows.
        character.createNewFile();
        note.createNewFile();

        assertEquals(new File(dir, "x_a.png").getPath(), NoteResource.resolveRenamedPath("x_", character.getPath()));
        // A .character file maps to a .png and a .hnf file maps to a .zip, each with the prefix
        // added and kept in the same directory.
        assertEquals(new File(dir, "x_b.zip").getPath(), NoteResource.resolveRenamedPath("x_", note.getPath()));
        assertNull(NoteResource.resolveRenamedPath("x_", new File(dir, "gone.png").getPath()));
    }

    /** The one span of a kind over the first occurrence of word. */
    private static <T> T only(Spanned s, String word, Class<T> kind) {
        // Only the first occurrence of the word is checked.
        int start = s.toString().indexOf(word);
        T[] spans = s.getSpans(start, start + word.length(), kind);
        // getSpans returns every span that overlaps the range, so a word split across two spans of
        // the kind fails here, and the next check also requires the one span to cover the whole
        // word.
        assertEquals(1, spans.length);
        assertFalse(s.getSpanStart(spans[0]) > start || s.getSpanEnd(spans[0]) < start + word.length());
        return spans[0];
    }
}
