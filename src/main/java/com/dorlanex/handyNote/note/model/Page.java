package com.dorlanex.handyNote.note.model;

/**
 * A page of a note document: its id, the id of the document (section) it belongs to and its
 * number within that document.
 */
public class Page {
    public String id;
    public String sectionId;
    public int pageNo;
}
