package com.dorlanex.handyNote.widget.CombinationWidget.calendar;

import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.Category;

/**
 * The dates of the calendar widgets, by model id, and their presets.
 */
public final class CalendarWidgetManager {
    private static final HashMap<String, CalendarState> states = new HashMap<String, CalendarState>();

    private CalendarWidgetManager() {
    }

    /** The date a calendar widget shows; a new state shows today. */
    public static class CalendarState {
        public Date date = new Date();
    }

    /** The state of the widget, or null while its date was never set. */
    public static synchronized CalendarState getState(CombinationWidgetView widget) {
        CombinationWidgetModel model = widget.getModel();
        return model == null ? null : states.get(model.id);
    }

    /** Sets the date the widget shows; month runs from 1 to 12. */
    public static synchronized void setWidgetDate(CombinationWidgetView widget, int year, int month, int day) {
        String id = widget.getModel().id;
        CalendarState state = states.get(id);
        if (state == null) {
            state = new CalendarState();
            states.put(id, state);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        state.date = calendar.getTime();
        widget.invalidate();
    }

    /** The preset styles of calendar widgets. */
    public static ArrayList<Category> getPresets() {
        throw new UnsupportedOperationException("the calendar preset catalogue is not written yet");
    }
}
