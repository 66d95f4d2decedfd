package com.dorlanex.handyNote.widget.util;

import com.dorlanex.handyNote.combination.CombinationCreator;
import com.dorlanex.handyNote.combination.CombinationModel;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.webview.HandyNoteWebModel;
import com.dorlanex.handyNote.webview.HandyNoteWebViewCreator;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxCreator;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;

/**
 * Turns a control into its view through the creator registered for the control's kind. A kind is
 * looked up by the control's class, then by its superclasses.
 */
public final class ViewObjectFactory {
    private static final Map<Class<?>, IViewCreator> creators = new HashMap<Class<?>, IViewCreator>();

    static {
        creators.put(CombinationModel.class, new CombinationCreator());
        creators.put(CheckBoxModel.class, new CheckBoxCreator());
        creators.put(HandyNoteWebModel.class, new HandyNoteWebViewCreator());
    }

    private ViewObjectFactory() {
    }

    /**
     * Makes the view of control inside parent; null when either is missing or no creator serves
     * the control's kind.
     */
    public static CheckBoxHolder createView(PageContainer parent, BSControl control) {
        if (parent == null || control == null) {
            return null;
        }
        for (Class<?> c = control.getClass(); c != null; c = c.getSuperclass()) {
            IViewCreator creator = creators.get(c);
            if (creator != null) {
                return creator.create(parent, control);
            }
        }
        return null;
    }
}
