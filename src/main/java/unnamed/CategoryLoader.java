/*
 * Reads category definitions as XML, either from the bundled asset or from a string, and adds each
 * category element to ThemeStore. Both entry points hand a stream to parseCategories. It walks the
 * pull-parser events, builds a Category from each element's attributes and always closes the
 * stream. The result is true only if the whole document parsed; categories added before a failure
 * stay added.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CategoryLoader {
    /**
     * The bundled asset gets a null source. A failure to open the asset returns false without
     * logging.
     */
    public static boolean loadCategories() {
        InputStream is = null;
        try {
            is = ThemeStore.getInstance().context.getAssets().open("themes/page_category.xml");
            return parseCategories(is, null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * getBytes uses the platform default charset, while the parser decodes as UTF-8; the two agree
     * when the default is UTF-8. A null text throws inside the try, so the method returns false.
     */
    public static boolean loadFromString(String text, String source) {
        try {
            InputStream is = new ByteArrayInputStream(text.getBytes());
            return parseCategories(is, source);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes ownership of the stream and closes it in the finally block, so callers must not reuse
     * it.
     */
    private static boolean parseCategories(InputStream is, String source) {
        if (is == null) {
            return false;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventType;
            // The loop reads the current event and advances with next() at the bottom, starting
            // from START_DOCUMENT.
            while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // With namespace awareness on, getName gives the local name. The root element
                    // and any other tags are skipped.
                    if (parser.getName().equals("category")) {
                        String id = parser.getAttributeValue(null, "id");
                        String name = parser.getAttributeValue(null, "name");
                        String desc = parser.getAttributeValue(null, "desc");
                        Category category = new Category();
                        category.setSource(source);

                        String sort = parser.getAttributeValue(null, "sort");
                        int sortValue = ValueParser.parseInt(sort);
                        String parentId = parser.getAttributeValue(null, "parentId");
                        String nameEn = parser.getAttributeValue(null, "name_en");
                        String descEn = parser.getAttributeValue(null, "desc_en");

                        String photoFrame = parser.getAttributeValue(null, "isPhotoFrame");
                        boolean isPhotoFrame = false;
                        // Boolean.parseBoolean gives true only for "true" in any case; any other
                        // value, and a missing attribute, leaves the flag false.
                        if (!StringUtil.isEmpty(photoFrame)) {
                            try {
                                isPhotoFrame = Boolean.parseBoolean(photoFrame);
                            } catch (Exception e) {
                            }
                        }
                        category.setPhotoFrame(isPhotoFrame);

                        category.setNameEn(nameEn);
                        category.setDescEn(descEn);
                        category.setSort(sortValue);
                        category.setId(id);
                        category.setParentId(parentId);
                        category.setName(name);
                        category.setDesc(desc);

                        // Each category is added as soon as its start tag is read, so a later
                        // parse error does not undo it.
                        ThemeStore.getInstance().addCategory(category);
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
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception in the parse.
        return false;
    }
}
