package com.dorlanex.handyNote.photo;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

/**
 * The model of the page's photo frame (PhotoFrameView).
 */
public class PhotoFrameModel extends HandyNoteImageObject {
}
