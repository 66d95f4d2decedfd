/*
 * Builds the on-page view of a text box model: create makes a WordProccessContainerView, attaches
 * it and its model to the parent container, then hands both to ElementOps.insertElement. A null
 * parent or model gives null with nothing built.
 */
package com.dorlanex.handyNote.wordproccess.view;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.IViewCreator;

import unnamed.CheckBoxHolder;
import unnamed.ElementOps;
import unnamed.PageContainer;

/**
 * Makes the text box of a WordProccessContainer, as CombinationCreator does for groups.
 */
public class WordProccessContainerCreator implements IViewCreator {

	@Override
	public CheckBoxHolder create(PageContainer parentView, BSControl control) {
		if (parentView == null || control == null)
			return null;
		WordProccessContainerView item = new WordProccessContainerView(parentView.getContext());
		item.setContainer(parentView);
		// The model's parent becomes the parent view's control, cast to Container, so a parent
		// whose control is not a Container throws here.
		control.setParent((Container) parentView.getControl());
		ElementOps.insertElement(parentView, control, item);
		return item;
	}
}
