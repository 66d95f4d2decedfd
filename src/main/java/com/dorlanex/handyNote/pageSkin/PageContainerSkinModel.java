package com.dorlanex.handyNote.pageSkin;

import com.dorlanex.handyNote.object.model.Container;

/**
 * The model of a container's skin (PageContainerSkinView). It is never pasted (PasteObjectAction).
 */
public class PageContainerSkinModel extends Container {
}
