package com.dorlanex.handyNote.photo.widget;

import com.dorlanex.handyNote.object.model.Container;

/**
 * The model of the page's photo container: its children are the photos (PhotoModel).
 */
public class PhotoContainerModel extends Container {
}
