package com.dorlanex.handyNote.widget.CombinationWidget;

import com.dorlanex.handyNote.combination.CombinationModel;

/**
 * The model of a combination widget (such as the calendar): a group of objects laid out as the
 * widget's resource type says.
 */
public class CombinationWidgetModel extends CombinationModel {
    /** The resource type (preset style) the widget is laid out in. */
    public String widget_resource_type;
    private String widgetId;

    /** The id of the widget's kind; the calendar panel keeps its previews while it stays the same. */
    public String getWidgetId() {
        return widgetId;
    }
}
