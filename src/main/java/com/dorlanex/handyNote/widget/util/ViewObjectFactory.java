/*
 * Maps model classes to the creator of their view in a table filled once in the static block.
 * createView starts at the control's exact class and climbs its superclasses, using the first
 * creator it finds, so a subclass with no entry of its own gets its nearest registered ancestor's
 * view while a more specific entry wins over a general one. Most kinds go through
 * ObjectViewCreator with a view constructor; groups and text boxes use their own creators.
 */
package com.dorlanex.handyNote.widget.util;

import com.dorlanex.handyNote.combination.CombinationCreator;
import com.dorlanex.handyNote.combination.CombinationModel;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteIconObject;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.object.model.HandyNotePageImageObject;
import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.photo.PhotoFrameModel;
import com.dorlanex.handyNote.photo.PhotoFrameView;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.photo.widget.PhotoModel;
import com.dorlanex.handyNote.photo.widget.PhotoView;
import com.dorlanex.handyNote.webview.HandyNoteWebModel;
import com.dorlanex.handyNote.webview.HandyNoteWebViewContainer;
import com.dorlanex.handyNote.webview.memo.MemoWebModel;
import com.dorlanex.handyNote.webview.memo.MemoWebViewContainer;
import com.dorlanex.handyNote.widget.ContainerView;
import com.dorlanex.handyNote.widget.Clock.ClockModel;
import com.dorlanex.handyNote.widget.Clock.ClockView;
import com.dorlanex.handyNote.widget.Clock.SimpleClockModel;
import com.dorlanex.handyNote.widget.Clock.SimpleClockView;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;
import com.dorlanex.handyNote.widget.HandyNoteImageView;
import com.dorlanex.handyNote.widget.HandyNotePageImageView;
import com.dorlanex.handyNote.widget.HandyNoteVedioView;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxModel;
import com.dorlanex.handyNote.widget.checkbox.CheckBoxView;
import com.dorlanex.handyNote.widget.contact.ContactModel;
import com.dorlanex.handyNote.widget.contact.ContactView;
import com.dorlanex.handyNote.widget.handwriting.HandWritingModel;
import com.dorlanex.handyNote.widget.handwriting.HandWritingView;
import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeView;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchModel;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchView;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerCreator;

import java.util.HashMap;
import java.util.Map;

import unnamed.CheckBoxHolder;
import unnamed.PageContainer;

/**
 * Turns a control into its view through the creator registered for the control's kind. A kind is
 * looked up by the control's class, then by its superclasses.
 */
public final class ViewObjectFactory {
    /**
     * Keys are exact classes; only the superclass chain is searched, so an interface a model
     * implements never selects a creator.
     */
    private static final Map<Class<?>, IViewCreator> creators = new HashMap<Class<?>, IViewCreator>();

    static {
        creators.put(CombinationModel.class, new CombinationCreator());
        // Each ObjectViewCreator receives a constructor reference and calls it with the parent
        // container's context.
        creators.put(CheckBoxModel.class, new ObjectViewCreator(CheckBoxView::new));
        creators.put(HandyNoteWebModel.class, new ObjectViewCreator(HandyNoteWebViewContainer::new));
        creators.put(MemoWebModel.class, new ObjectViewCreator(MemoWebViewContainer::new));
        // A SamsuangSketchModel finds its own entry at the first step of the climb and gets a
        // SamsuangSketchView; without that entry it would reach HandyNoteImageObject and get a
        // plain HandyNoteImageView.
        creators.put(HandyNoteImageObject.class, new ObjectViewCreator(HandyNoteImageView::new));
        // Icons get the same view class as images.
        creators.put(HandyNoteIconObject.class, new ObjectViewCreator(HandyNoteImageView::new));
        creators.put(HandyNotePageImageObject.class, new ObjectViewCreator(HandyNotePageImageView::new));
        creators.put(SamsuangSketchModel.class, new ObjectViewCreator(SamsuangSketchView::new));
        creators.put(PhotoFrameModel.class, new ObjectViewCreator(PhotoFrameView::new));
        creators.put(PhotoModel.class, new ObjectViewCreator(PhotoView::new));
        creators.put(PhotoContainerModel.class, new ObjectViewCreator(PhotoContainerView::new));
        creators.put(HandyNoteVedioObject.class, new ObjectViewCreator(HandyNoteVedioView::new));
        creators.put(ContactModel.class, new ObjectViewCreator(ContactView::new));
        // HandWritingModel extends WordProccessContainer, so its own entry is what gives it a
        // HandWritingView instead of going through WordProccessContainerCreator.
        creators.put(WordProccessContainer.class, new WordProccessContainerCreator());
        creators.put(HandWritingModel.class, new ObjectViewCreator(HandWritingView::new));
        creators.put(ClockModel.class, new ObjectViewCreator(ClockView::new));
        creators.put(SimpleClockModel.class, new ObjectViewCreator(SimpleClockView::new));
        creators.put(CombinationWidgetModel.class, new ObjectViewCreator(CombinationWidgetView::new));
        creators.put(RegularShapeModel.class, new ObjectViewCreator(IdentifiableShapeView::new));
        // Any model whose chain reaches Container with no closer entry on the way gets a
        // ContainerView.
        creators.put(Container.class, new ObjectViewCreator(ContainerView::new));
    }

    private ViewObjectFactory() {
    }

    /**
     * Makes the view of control inside parent; null when either is missing or no creator serves
     * the control's kind.
     */
    public static CheckBoxHolder createView(PageContainer parent, BSControl control) {
        // The guard applies even before the lookup, so a missing parent yields null whether or not
        // the kind is registered.
        if (parent == null || control == null) {
            return null;
        }
        // The loop ends after Object, whose superclass is null; each step is one map lookup.
        for (Class<?> c = control.getClass(); c != null; c = c.getSuperclass()) {
            IViewCreator creator = creators.get(c);
            if (creator != null) {
                // The first class with an entry decides; its creator's result, null included, is
                // returned without trying more general classes.
                return creator.create(parent, control);
            }
        }
        // No class in the chain is registered, so no view is made and the caller gets null.
        return null;
    }
}
