package com.dorlanex.handyNote.object.model;

/**
 * The model of a drawn shape. Its shape is in properties: "shapeId", "points", "segs" and its paint
 * ("paint_style", "paint_fillColor", "paint_strokeColor").
 */
public class RegularShapeModel extends BSControl {

	@Override
	public String getSingleClickContextMenu() {
		return "ShapeContextMenu";
	}
}
