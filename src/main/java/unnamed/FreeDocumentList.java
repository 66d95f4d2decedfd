package unnamed;

import java.io.File;

/**
 * Represents an array of document ids, which are free to download.
 */
public final class FreeDocumentList {
    public String[] ids;

    public static boolean needsDownload(final String id) {
        // A download is needed if the document is unknown, not bundled, outdated, or missing from
        // the default document directory.
        Document document = ThemeStore.getInstance().getDocument(id);
        return document == null || !document.isBundled() || document.needsUpdate()
                || !new File(PathUtil.documentDir(null) + id).exists();
    }
}
