/*
 * Reads the bundled free_documents.xml and stores the ids from a document element's "ids"
 * attribute, split on ";", in ThemeStore.freeDocumentList. Each matching element with non-empty
 * ids replaces the list, so the last one wins. The result is false only when an exception is
 * thrown; ids assigned before the failure stay in place.
 */
package unnamed;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FreeDocumentLoader {
    public static boolean loadFreeDocuments() {
        InputStream is = null;

        try {
            is = ThemeStore.getInstance().context.getAssets().open(
                    "themes/free_documents.xml");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventType;
            while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("document")) {
                        String ids = parser.getAttributeValue(null, "ids");
                        // A missing or empty ids attribute leaves any list already assigned
                        // unchanged.
                        if (!StringUtil.isEmpty(ids)) {
                            FreeDocumentList list = new FreeDocumentList();
                            list.ids = ids.split(";");

                            ThemeStore.getInstance().freeDocumentList = list;
                        }
                    }
                    break;
                default:
                    break;
                }

                parser.next();
            }
        } catch (Exception e) {
            // The finally block still closes the stream before false is returned.
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        // Success is returned after the finally block, once the parse loop reaches END_DOCUMENT.
        return true;
    }
}
