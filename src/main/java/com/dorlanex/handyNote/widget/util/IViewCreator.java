package com.dorlanex.handyNote.widget.util;

import com.dorlanex.handyNote.object.model.BSControl;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;

/**
 * Makes the view of one kind of control and inserts it into its parent container.
 */
public interface IViewCreator {

    /**
     * Returns the new view, or null when parent or control is missing.
     */
    CheckBoxHolder create(PageContainer parent, BSControl control);
}
