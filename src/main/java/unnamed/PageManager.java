package unnamed;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;

/**
 * The pages of the open document.
 */
public final class PageManager {
    /** The manager of the open document; null while none is open. */
    public static PageManager current;

    /** The record of the open document. */
    public DocumentDao document;

    /** The page being edited. The flag's meaning is not known from its callers. */
    public static Page getCurrentPage(boolean flag) {
        throw new UnsupportedOperationException("the open document's pages come with the editor");
    }
}
