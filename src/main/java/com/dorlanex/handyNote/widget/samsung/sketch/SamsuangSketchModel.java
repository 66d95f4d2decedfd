package com.dorlanex.handyNote.widget.samsung.sketch;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

/**
 * The model of a sketch: an image object the editor can reopen in its sketch editor
 * (PageEditorHost.applySketch).
 */
public class SamsuangSketchModel extends HandyNoteImageObject {
}
