package com.dorlanex.handyNote.note.database;

/**
 * A document record; its loading comes with the document store.
 */
public class DocumentDao {
    private String name;

    public String getName() {
        return name;
    }
}
