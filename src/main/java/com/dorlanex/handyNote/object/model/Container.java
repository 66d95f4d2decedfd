package com.dorlanex.handyNote.object.model;

import java.util.List;

import unnamed.CheckBoxHolder;
import unnamed.ContactInfo;
import unnamed.PageObjectManager;

/**
 * A model that holds other models: the page, a box, a group. Its children, in z-order, are in its
 * object manager.
 */
public class Container extends BSControl {
	/**
	 * 1 when the container keeps its own size and scrolls its content; otherwise it wraps it.
	 */
	public int scrollFlag;
	public int backgroundColor;

	private PageObjectManager objectManager = new PageObjectManager();

	public PageObjectManager getObjectManager() {
		return objectManager;
	}

	/**
	 * The view the container was inserted with, the one its children are shown in; null before
	 * it has one.
	 */
	public CheckBoxHolder getDefaultView() {
		List<CheckBoxHolder> views = getListeners();
		return views.isEmpty() ? null : views.get(0);
	}

	/**
	 * A copy whose children are copies too, each with a new id and the copy as its parent.
	 */
	@Override
	public Object clone() {
		Container copy = (Container) super.clone();
		copy.objectManager = new PageObjectManager();
		for (ContactInfo child : objectManager.getObjects()) {
			BSControl childCopy = (BSControl) child.clone();
			childCopy.setParent(copy);
			copy.objectManager.addControl(childCopy);
		}
		return copy;
	}
}
