/*
 * Builds the on-page view for a group control: a CombinationView attached to the given page
 * container, with the control's parent set to that container's control before the element is
 * inserted. Returns null when either argument is null.
 */
package com.dorlanex.handyNote.combination;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.IViewCreator;

import unnamed.CheckBoxHolder;
import unnamed.ElementOps;
import unnamed.PageContainer;

public class CombinationCreator implements IViewCreator {

	@Override
	public CheckBoxHolder create(PageContainer parentView, BSControl control) {
		if (parentView == null || control == null)
			return null;
		Context context = parentView.getContext();
		CombinationView item = new CombinationView(context);
		item.setContainer(parentView);
		// 下面为了获得parent,将前面的属性设置完毕
		control.setParent((Container) parentView.getControl());
		// Insertion comes after setParent, so the control already names its container when
		// ElementOps links control, view and page.
		ElementOps.insertElement(parentView, control, item);
		return item;
	}
}
