package com.dorlanex.handyNote.photo.widget;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

/**
 * The model of a photo inside the page's photo container (PhotoView).
 */
public class PhotoModel extends HandyNoteImageObject {
}
