package com.dorlanex.handyNote.note.database;

import java.util.UUID;

/**
 * A document record: its id and its name. Storing documents comes with the document store; the
 * editor opens a new one.
 */
public class DocumentDao {
    private final String id = UUID.randomUUID().toString();
    private final String name;

    public DocumentDao(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
