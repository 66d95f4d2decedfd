/*
 * Robolectric tests of the template catalogue in the ThemeStore singleton, which is filled when
 * the editor activity starts. Each test starts the activity again and then reads the same
 * singleton, so the lookups see the shipped categories, documents, covers and free list. Other
 * tests check document JSON round trips, how a download callback updates the store's preferences
 * and versions, and how XML loaded from a string resolves preview and cover paths against the
 * directory it is given.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlanex.handyNote.activity.BSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The template catalogue (assets/themes/*.xml) as the editor's start loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private ThemeStore store;

    @Before
    public void startEditor() {
        // Only the startup that loads the catalogue is needed; the activity is not kept.
        Robolectric.buildActivity(BSActivity.class).setup();
        store = ThemeStore.getInstance();
    }

    @Test
    public void theStartLoadsTheShippedCategoriesDocumentsAndCovers() {
        assertEquals("Lined paper", store.getCategory("2").getDisplayName());

        Document lined = store.getDocument("1");
        assertEquals("Lined notebook", lined.getTitle());
        assertEquals("Ruled pages for writing.", lined.desc);
        assertTrue(lined.hasCategory("2"));
        assertFalse(lined.hasCategory("3"));
        // The document's cover id resolves through the store's cover entry to a path under themes.
        assertEquals(store.getCover("blue").getPath(), lined.getCoverPath());
        assertTrue(lined.getCoverPath().endsWith("/themes/cover_blue.png"));
        assertTrue(lined.getPreviewPath().endsWith("/documents/1/preview1.jpg"));
        // No version has been recorded for this document yet, so it reports that it needs an
        // update.
        assertTrue(lined.needsUpdate());

        Document planner = store.getDocument("101");
        assertTrue(planner.isRecommended());
        assertFalse(planner.isFree());
        assertTrue(planner.getPreviewPath().endsWith("/recommend/planner/101/preview.jpg"));
        // This recommended document resolves to the default cover.
        assertEquals(CoverItem.getDefaultCover(), planner.getCoverPath());

        // The free list keeps its ids as strings, in the order "1", "2".
        assertArrayEquals(new String[] { "1", "2" }, store.freeDocumentList.ids);
    }

    @Test
    public void loadingTheShippedFilesReportsSuccess() {
        // Running the loaders again on the shipped files still reports success.
        assertTrue(CategoryLoader.loadCategories());
        assertTrue(DocumentLoader.loadDocuments());
        assertTrue(DocumentLoader.loadRecommendedDocuments());
        assertTrue(FreeDocumentLoader.loadFreeDocuments());
    }

    @Test
    public void aDocumentSurvivesToJsonAndFromJson() {
        Document lined = store.getDocument("1");
        // Round trip: toJson output fed back through fromJson must keep every field checked below.
        Document copy = Document.fromJson(lined.toJson());

        assertEquals("1", copy.id);
        assertEquals(lined.getTitle(), copy.getTitle());
        assertEquals("blue", copy.cover);
        assertEquals("1", copy.version);
        assertEquals(lined.desc, copy.desc);
        assertEquals(1, copy.sort);
        assertTrue(copy.show);
        assertNull(copy.iapReference);
        assertArrayEquals(lined.categories, copy.categories);
        assertArrayEquals(lined.previews, copy.previews);
    }

    @Test
    public void aFinishedDownloadRecordsTheDocumentAndItsVersion() {
        // Sets the flag that the callback is expected to clear.
        store.setBooleanPref("document_2", true);
        Document grid = store.getDocument("2");
        assertTrue(grid.needsUpdate());

        new DocumentDownloadCallback("2").onResult(true);

        // The read uses true as its default, so false here means the key holds false and was not
        // simply removed.
        assertFalse(store.context.getSharedPreferences("theme_store", 0).getBoolean("document_2", true));
        assertEquals("1", store.getDocumentVersion("2"));
        assertFalse(grid.needsUpdate());
        assertTrue(grid.loaded);
    }

    @Test
    public void aFailedDownloadOnlyClearsItsFlag() {
        store.setBooleanPref("document_1", true);

        // A failure clears the flag but records no version.
        new DocumentDownloadCallback("1").onResult(false);

        assertFalse(store.context.getSharedPreferences("theme_store", 0).getBoolean("document_1", true));
        assertNull(store.getDocumentVersion("1"));
    }

    @Test
    public void mergedCatalogueTextKeepsWhereItCameFrom() {
        // The second argument is the source: it is kept as the category's source and used as the
        // base directory for paths.
        CategoryLoader.loadFromString("<categories><category id=\"9\" name_en=\"Travel\"/></categories>", "pack");
        CoverLoader.loadFromString("<covers><cover id=\"sea\" file=\"sea.png\"/></covers>", "/data/pack");
        DocumentLoader.loadFromString("<documents><document id=\"7\" cover=\"sea\" previews=\"p.jpg\"/>"
                + "<desc><![CDATA[From a pack]]></desc></documents>", "/data/pack");

        assertEquals("pack", store.getCategory("9").getSource());
        assertEquals("Travel", store.getCategory("9").getDisplayName());
        Document document = store.getDocument("7");
        assertEquals("From a pack", document.desc);
        // The preview path is the directory, then the document id, then the file: "/data/pack" +
        // "/7/" + "p.jpg".
        assertEquals("/data/pack/7/p.jpg", document.getPreviewPath());
        // The cover path is the directory joined with the cover's file attribute.
        assertEquals("/data/pack/sea.png", document.getCoverPath());
    }

    @Test
    public void jsonWithoutAnIdGivesNoDocument() {
        // JSON without an id yields null rather than a document.
        assertNull(Document.fromJson("{\"sort\":1,\"show\":true,\"name\":\"x\"}"));
        Document hidden = Document.fromJson("{\"sort\":1,\"id\":\"55\",\"show\":false}");
        assertEquals("55", hidden.id);
        // The parsed hidden document is not found in the store.
        assertNull(store.getDocument("55"));
    }
}
