package com.dorlanex.handyNote.widget.util;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;

import java.util.function.Function;

import unnamed.CheckBoxHolder;
import unnamed.ElementOps;
import unnamed.PageContainer;

/**
 * Makes the view of a kind whose view needs only its context, as CombinationCreator does for
 * groups. The views of a container's children are made by the caller (PasteObjectAction,
 * PastWordCommand), as for groups.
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
        return item;
    }
}
