package com.dorlanex.handyNote.webview;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.IViewCreator;

import unnamed.CheckBoxHolder;
import unnamed.ElementOps;
import unnamed.PageContainer;

/**
 * Makes the web page box of a HandyNoteWebModel, as CombinationCreator does for groups.
 */
public class HandyNoteWebViewCreator implements IViewCreator {

    @Override
    public CheckBoxHolder create(PageContainer parentView, BSControl control) {
        if (parentView == null || control == null)
            return null;
        Context context = parentView.getContext();
        HandyNoteWebViewContainer item = new HandyNoteWebViewContainer(context);
        item.setContainer(parentView);
        control.setParent((Container) parentView.getControl());
        ElementOps.insertElement(parentView, control, item);
        return item;
    }
}
