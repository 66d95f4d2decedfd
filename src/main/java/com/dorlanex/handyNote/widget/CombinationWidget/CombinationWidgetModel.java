package com.dorlanex.handyNote.widget.CombinationWidget;

import com.dorlanex.handyNote.combination.CombinationModel;

/**
 * The model of a combination widget (such as the calendar): a group laid out as the widget's
 * resource type says, with the key of its setting panel and the date it shows.
 */
public class CombinationWidgetModel extends CombinationModel {
    /** The resource type (preset style) the widget is laid out in: the drawable of its face. */
    public String widget_resource_type;
    /** The key of the widget's setting panel (the panel's layout name). */
    public String widget_set_key;
    /** The date shown, in milliseconds; 0 while none was set. */
    public long widget_date;
    private final String widgetId;

    /** A widget of the kind widgetId whose settings are in the panel widgetSetKey. */
    public CombinationWidgetModel(String widgetId, String widgetSetKey) {
        this.widgetId = widgetId;
        this.widget_set_key = widgetSetKey;
    }

    /** The id of the widget's kind; the calendar panel keeps its previews while it stays the same. */
    public String getWidgetId() {
        return widgetId;
    }

    @Override
    public String getSingleClickContextMenu() {
        return "WidgetSettingMenuControl";
    }
}
