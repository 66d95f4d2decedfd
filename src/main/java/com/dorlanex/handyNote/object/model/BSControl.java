package com.dorlanex.handyNote.object.model;

import android.graphics.Rect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ContactInfo;
import unnamed.ControlEvents;

/**
 * The model of one page object: its place and size in its parent container, its angle, its
 * flags, its named properties, and the views listening to it. Views learn of changes through
 * ControlEvents sent to their handleEvent.
 */
public class BSControl extends ContactInfo {
	public int left;
	public int top;
	public int width;
	public int height;
	/**
	 * Rotation in degrees.
	 */
	public float angle;
	/**
	 * Where the object's placeholder sits in the text of a text box it is inside.
	 */
	public int textStartPosition;
	/**
	 * True once the size was set on purpose and must not follow the content.
	 */
	public boolean fixed_wh;
	/**
	 * Flipped horizontally.
	 */
	public boolean hTurn;
	public boolean bAllowDelete = true;

	private Container parent;
	private List<CheckBoxHolder> listeners = new ArrayList<CheckBoxHolder>();
	private Map<String, Object> properties = new HashMap<String, Object>();

	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * True while the note is being loaded: the model comes from the saved note rather than from
	 * the user, so inserting it is no change.
	 */
	public boolean getLoad() {
		return AppContext.isLoading();
	}

	public Container getParent() {
		return parent;
	}

	public void setParent(Container parent) {
		this.parent = parent;
	}

	public void addListener(CheckBoxHolder listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(CheckBoxHolder listener) {
		listeners.remove(listener);
	}

	/**
	 * Sends the event to every listening view. A view may stop listening while it handles it.
	 */
	public void notifyListeners(ControlEvents.ControlEvent event) {
		for (CheckBoxHolder listener : new ArrayList<CheckBoxHolder>(listeners)) {
			listener.handleEvent(event);
		}
	}

	/**
	 * The views listening to this model, the first one being the view it was inserted with.
	 */
	protected List<CheckBoxHolder> getListeners() {
		return listeners;
	}

	/**
	 * A property by name: the public field of that name ("left", "top", "width", a kind's own
	 * fields ...), else the value kept under that name (null if none).
	 */
	public Object getProperty(String name) {
		Field field = findField(name);
		if (field == null) {
			return properties.get(name);
		}
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the public field of that name, or keeps the value under that name when there is no
	 * such field. A value of the wrong type for the field throws IllegalArgumentException.
	 */
	public void setProperty(String name, Object value) {
		Field field = findField(name);
		if (field == null) {
			properties.put(name, value);
			return;
		}
		try {
			field.set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private Field findField(String name) {
		try {
			Field field = getClass().getField(name);
			int modifiers = field.getModifiers();
			return Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) ? null : field;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	public boolean allowResize() {
		return true;
	}

	public boolean allowRotate() {
		return true;
	}

	public boolean allowSelect() {
		return true;
	}

	/**
	 * Whether objects may be dropped into it.
	 */
	public boolean allowDrop() {
		return true;
	}

	/**
	 * Whether it may be dragged into another container.
	 */
	public boolean allowChangeParent() {
		return true;
	}

	/**
	 * Whether a corner drag keeps the width to height ratio.
	 */
	public boolean allowProportionalZoom() {
		return false;
	}

	/**
	 * The smallest width a resize may leave; 0 for no limit.
	 */
	public int getObjMiniWidth() {
		return 0;
	}

	public int getObjMiniHeight() {
		return 0;
	}

	/**
	 * The area (in its parent) a drag must keep the object in, or null when it may go anywhere.
	 */
	public Rect getMoveArea(boolean inScreen) {
		return null;
	}

	/**
	 * The code of the menu a tap on the selected object shows; null for the common object menu,
	 * "NULL" for none.
	 */
	public String getSingleClickContextMenu() {
		return null;
	}

	/**
	 * {width, height}.
	 */
	public int[] getRealWH() {
		return new int[] { width, height };
	}

	/**
	 * The object's rectangle in its parent.
	 */
	public Rect getBoundRect() {
		int[] wh = getRealWH();
		return new Rect(left, top, left + wh[0], top + wh[1]);
	}

	/**
	 * The place and size {left, top, width, height} of this object when the group it is in is
	 * resized by xRatio and yRatio (dW and dH pixels). Place and size both scale, so the object
	 * keeps its share of the group whichever edge (horiFixed, vertFixed) stays put.
	 */
	public int[] updateSize(boolean horiFixed, boolean vertFixed, float xRatio, float yRatio, float dW, float dH) {
		return new int[] { Math.round(left * xRatio), Math.round(top * yRatio), Math.round(width * xRatio),
				Math.round(height * yRatio) };
	}

	/**
	 * A copy with a new id, the same parent and properties, and no listening view.
	 */
	@Override
	public Object clone() {
		BSControl copy = (BSControl) super.clone();
		copy.listeners = new ArrayList<CheckBoxHolder>();
		copy.properties = new HashMap<String, Object>(properties);
		return copy;
	}
}
