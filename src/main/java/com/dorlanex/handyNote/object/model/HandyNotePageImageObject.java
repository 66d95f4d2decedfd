package com.dorlanex.handyNote.object.model;

/**
 * The model of an image that belongs to the page itself (HandyNotePageImageView).
 */
public class HandyNotePageImageObject extends HandyNoteImageObject {
}
