package com.dorlanex.handyNote.widget.util;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import unnamed.CheckBoxHolder;
import unnamed.ContactInfo;
import unnamed.ElementOps;
import unnamed.PageContainer;

/**
 * Makes the view of a kind whose view needs only its context, as CombinationCreator does for
 * groups. A container's view then gets the views of the children its model holds.
 */
public class ObjectViewCreator implements IViewCreator {
    private final Function<Context, CheckBoxHolder> newView;

    public ObjectViewCreator(Function<Context, CheckBoxHolder> newView) {
        this.newView = newView;
    }

    @Override
    public CheckBoxHolder create(PageContainer parentView, BSControl control) {
        if (parentView == null || control == null)
            return null;
        CheckBoxHolder item = newView.apply(parentView.getContext());
        item.setContainer(parentView);
        control.setParent((Container) parentView.getControl());
        ElementOps.insertElement(parentView, control, item);
        if (control instanceof Container && item instanceof PageContainer) {
            List<ContactInfo> children = new ArrayList<ContactInfo>(((Container) control).getObjectManager().getObjects());
            for (ContactInfo child : children) {
                ViewObjectFactory.createView((PageContainer) item, (BSControl) child);
            }
        }
        return item;
    }
}
