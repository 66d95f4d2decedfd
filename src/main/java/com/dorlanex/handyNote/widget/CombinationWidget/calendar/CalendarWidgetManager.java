package com.dorlanex.handyNote.widget.CombinationWidget.calendar;

import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.Category;

/**
 * The dates of the calendar widgets, kept in their models, and the calendar presets.
 */
public final class CalendarWidgetManager {
    /** The kind id and the setting panel of calendar widgets. */
    public static final String WIDGET_ID = "calendar";
    public static final String SETTING_PANEL = "combwidget_setting_calendar";
    /** The calendar faces, by drawable name. */
    private static final String[] PRESETS = { "widget_calendar_red", "widget_calendar_green" };

    private CalendarWidgetManager() {
    }

    /** The date a calendar widget shows; a new state shows today. */
    public static class CalendarState {
        public Date date = new Date();
    }

    /** The widget's date (today while none was set), or null while the widget has no model. */
    public static CalendarState getState(CombinationWidgetView widget) {
        CombinationWidgetModel model = widget.getModel();
        if (model == null) {
            return null;
        }
        CalendarState state = new CalendarState();
        if (model.widget_date != 0) {
            state.date = new Date(model.widget_date);
        }
        return state;
    }

    /** Sets the date the widget shows; month runs from 1 to 12. */
    public static void setWidgetDate(CombinationWidgetView widget, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        widget.getModel().widget_date = calendar.getTimeInMillis();
        widget.invalidate();
    }

    /** The preset styles of calendar widgets; each one's resource type names its face. */
    public static ArrayList<Category> getPresets() {
        return Category.presets(PRESETS);
    }
}
