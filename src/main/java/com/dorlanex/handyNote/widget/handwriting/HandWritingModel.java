package com.dorlanex.handyNote.widget.handwriting;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;

/**
 * Model of a handwriting box (HandWritingView): a text box whose characters are written by hand.
 */
public class HandWritingModel extends WordProccessContainer {
}
