package unnamed;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;

import java.util.UUID;

/**
 * The pages of the open document.
 */
public final class PageManager {
    /** The manager of the open document; null while none is open. */
    public static PageManager current;

    /** The record of the open document. */
    public DocumentDao document;

    private PageManager(DocumentDao document) {
        this.document = document;
    }

    /** Opens the document in the editor with page as its first page. */
    public static void open(DocumentDao document, Page page) {
        current = new PageManager(document);
        page.sectionId = document.getId();
        page.id = UUID.randomUUID().toString();
        page.pageNo = 1;
    }

    /**
     * The page being edited, or null while no page is shown. The editor shows one page at a time,
     * so the flag changes nothing.
     */
    public static Page getCurrentPage(boolean flag) {
        PageView page = AppContext.getCurrentPage();
        return page != null ? page.getPageModel() : null;
    }
}
