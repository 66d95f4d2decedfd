/*
 * Runs when the download of one document id finishes. Whatever the result, it clears the
 * "document_" + id boolean preference. On success it registers the document with ThemeStore and
 * stores its version under the plain id.
 */
package unnamed;

final class DocumentDownloadCallback implements Callback {
    private final String id;

    DocumentDownloadCallback(final String id) {
        this.id = id;
    }

    @Override
    public final void onResult(final boolean result) {
        if (!StringUtil.isEmpty(id)) {
            ThemeStore.getInstance().setBooleanPref("document_" + id, false);
        }

        if (result) {
            if (!StringUtil.isEmpty(id)) {
                Document document = ThemeStore.getInstance().getDocument(id);
                if (document != null) {
                    ThemeStore.getInstance().registerDocument(document);
                    ThemeStore.getInstance().setStringPref(id, document.getVersion());
                }
            }
        }
    }

}
