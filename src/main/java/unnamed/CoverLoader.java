/*
 * Reads cover definitions as XML, either from the bundled cover.xml asset or from a string, and
 * adds each cover element to ThemeStore as a CoverItem. Both entry points call parseCovers. It
 * maps the id, name, file, textcolor, sort and category attributes onto the item and closes the
 * stream whether the parse succeeds or fails. Covers added before a parse error stay added.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CoverLoader {
    /**
     * Passes a null source; unlike the text entry point, the only input is the fixed asset path.
     */
    public static boolean loadBundled() {
        InputStream is = null;
        try {
            is = ThemeStore.getInstance().context.getAssets().open("themes/cover.xml");
            return parseCovers(is, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean loadFromString(String text, String source) {
        try {
            // A null text fails inside the try and gives false. The bytes are in the default
            // charset and are decoded as UTF-8.
            InputStream is = new ByteArrayInputStream(text.getBytes());
            return parseCovers(is, source);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean parseCovers(InputStream is, String source) {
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
                    if (parser.getName().equals("cover")) {
                        String id = parser.getAttributeValue(null, "id");
                        String name = parser.getAttributeValue(null, "name");
                        String path = parser.getAttributeValue(null, "file");
                        String textColor = parser.getAttributeValue(null, "textcolor");
                        // The textcolor string is converted here, before the item exists; a
                        // missing attribute is passed on as null.
                        int textColorValue = ValueParser.parseColor(textColor);

                        CoverItem item = new CoverItem();
                        item.setSource(source);

                        String sort = parser.getAttributeValue(null, "sort");
                        item.setSort(ValueParser.parseInt(sort));
                        item.setId(id);
                        item.setName(name);
                        item.setFile(path);
                        item.setTextColor(textColorValue);

                        String categories = parser.getAttributeValue(null, "category");
                        // String.split drops trailing empty strings. "a;b" gives ["a","b"] and
                        // "a;" gives ["a"], but "a;;b" keeps an empty middle entry. A missing or
                        // empty attribute leaves the categories unset.
                        if (!StringUtil.isEmpty(categories)) {
                            item.setCategories(categories.split(";"));
                        }

                        // Each cover is added at its start tag; Document.getCoverPath later looks
                        // covers up by id.
                        ThemeStore.getInstance().addCover(item);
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
