/*
 * Parses document lists as XML, from either of two bundled assets or from a string, builds a
 * Document from each document element and adds it to ThemeStore. The static currentDocument
 * carries state across parser events: it holds the most recent document so that a CDATA section
 * right after a later start tag becomes that document's description. The finally block resets it
 * to null and closes the stream. Documents added before a parse error stay added.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DocumentLoader {
    private static Document currentDocument;

    /**
     * Bundled documents get a null basePath, so their paths use PathUtil's directories for null.
     */
    public static boolean loadDocuments() {
        try {
            InputStream is = ThemeStore.getInstance().context.getAssets().open(
                    "themes/documents.xml");
            return parseDocuments(is, null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same parser as the regular list. A document counts as recommended because of its
     * rc_resourceName attribute, not because of which asset it came from.
     */
    public static boolean loadRecommendedDocuments() {
        try {
            InputStream is = ThemeStore.getInstance().context.getAssets().open(
                    "themes/recommand_documents.xml");
            return parseDocuments(is, null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The basePath argument becomes every parsed document's basePath, which getPreviewPath and
     * isDownloaded then use.
     */
    public static boolean loadFromString(String text, String basePath) {
        try {
            InputStream is = new ByteArrayInputStream(text.getBytes());
            return parseDocuments(is, basePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean parseDocuments(InputStream is, String basePath) {
        if (is == null) {
            return false;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventType;
            while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("document")) {
                        String id = parser.getAttributeValue(null, "id");
                        String name = parser.getAttributeValue(null, "name");
                        String category = parser.getAttributeValue(null, "category");
                        String cover = parser.getAttributeValue(null, "cover");
                        String pages = parser.getAttributeValue(null, "pages");
                        String previews = parser.getAttributeValue(null, "previews");
                        String version = parser.getAttributeValue(null, "version");
                        String nameEn = parser.getAttributeValue(null, "name_en");
                        String descEn = parser.getAttributeValue(null, "desc_en");
                        String priceText = parser.getAttributeValue(null, "price");
                        double price = ValueParser.parseDouble(priceText);
                        String currencyText = parser.getAttributeValue(null, "currency");
                        int currency = ValueParser.parseInt(currencyText);
                        String show = parser.getAttributeValue(null, "show");
                        boolean showDoc = ValueParser.parseBoolean(show, true);
                        String isFreeStr = parser.getAttributeValue(null, "rc_bFree");
                        boolean isFree = ValueParser.parseBoolean(isFreeStr, true);
                        String rc_resourceName = parser.getAttributeValue(null, "rc_resourceName");

                        currentDocument = new Document();
                        currentDocument.setFree(isFree);
                        // Any value, an empty one included, marks the document as recommended.
                        // With an empty root, the preview and cover paths still skip the
                        // recommended branch, but isDownloaded returns true.
                        if (rc_resourceName != null) {
                            currentDocument.setRecommendRoot(rc_resourceName);
                            currentDocument.markRecommended();
                        }
                        currentDocument.setBasePath(basePath);
                        currentDocument.setShow(showDoc);

                        String sort = parser.getAttributeValue(null, "sort");
                        currentDocument.setSort(ValueParser.parseInt(sort));
                        currentDocument.setId(id);
                        currentDocument.setVersion(version);
                        currentDocument.setTitle(name);
                        // Split on ";" as for covers; a missing or empty attribute leaves the
                        // document matching every category.
                        if (!StringUtil.isEmpty(category)) {
                            currentDocument.setCategories(category.split(";"));
                        }

                        currentDocument.setCover(cover);

                        if (!StringUtil.isEmpty(pages)) {
                            currentDocument.setPages(pages.split(";"));
                        }

                        if (!StringUtil.isEmpty(previews)) {
                            currentDocument.setPreviews(previews.split(";"));
                        }

                        currentDocument.setPrice(price);
                        currentDocument.setCurrency(currency);
                        currentDocument.setNameEn(nameEn);
                        currentDocument.setDescEn(descEn);
                        // The document is added at its start tag, before its description is read;
                        // setDesc later changes the same object that was passed here.
                        ThemeStore.getInstance().addDocument(currentDocument);
                    } else {
                        // Any other start tag that comes after a document moves one token on. The
                        // description is taken only when that token is a CDATA section, so
                        // whitespace or plain text between the tag and the CDATA leaves desc
                        // unset. Tags before the first document are skipped because
                        // currentDocument is still null.
                        if (currentDocument != null) {
                            int token = parser.nextToken();
                            if (token == XmlPullParser.CDSECT) {
                                String text = parser.getText();
                                currentDocument.setDesc(text);
                            }
                        }
                    }
                    break;
                default:
                    break;
                }

                parser.next();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing here keeps a later parse from attaching text to a document from an earlier
            // parse.
            currentDocument = null;

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
