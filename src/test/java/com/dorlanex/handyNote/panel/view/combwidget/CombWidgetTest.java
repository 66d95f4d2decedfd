/*
 * Drives the clock, simple clock and calendar widgets through the editor as a user would: the
 * widget tool places one where the page is tapped, a menu action opens its settings panel, and the
 * panel's buttons set date and time, turn an alarm on and off, pick presets and colours, and
 * close. Each test starts with makeWidget, which creates the editor in the activity field that
 * openPanel and the test body then use, so several widgets in one test share one editor. Results
 * are checked on the widget's model and, for alarms, on the stored AlarmDao record, the shadow
 * alarm manager and the notification the alarm raises. Work posted to the main looper is run by
 * idling it, and work done on worker threads is waited for by polling.
 */
package com.dorlanex.handyNote.panel.view.combwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.activity.EditorTest;
import com.dorlanex.handyNote.note.database.AlarmDao;
import com.dorlanex.handyNote.widget.Clock.ClockModel;
import com.dorlanex.handyNote.widget.Clock.ClockView;
import com.dorlanex.handyNote.widget.Clock.SimpleClockModel;
import com.dorlanex.handyNote.widget.Clock.SimpleClockView;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.MenuRegistry;
import unnamed.R;
import unnamed.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class CombWidgetTest {
    /**
     * Null until the first makeWidget call; JUnit makes a new instance for each test, so each test
     * gets its own editor.
     */
    private BSActivity activity;

    /** Starts the editor and makes the widget of the kind (0 clock, 1 simple clock, 2 calendar) at (40, 60 + 120 * kind). */
    private CheckBoxHolder makeWidget(int kind) {
        if (activity == null) {
            activity = Robolectric.buildActivity(BSActivity.class).setup().get();
        }
        EditorTest.toolbarButton(activity, R.string.tool_widget).performClick();
        // The tap point moves down 120 per kind, e.g. the calendar (kind 2) is made at (40, 300),
        // so widgets made one after another in a test do not land on the same spot.
        EditorTest.tap((View) AppContext.getCurrentPage(), 40, 60 + 120 * kind);
        // The tap raises a list dialog of widget kinds; clicking row kind picks the widget.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        List<CheckBoxHolder> objects = AppContext.getCurrentPage().getObjects();
        shadowOf(Looper.getMainLooper()).idle();
        // The newly made widget is the last of the page's objects.
        return objects.get(objects.size() - 1);
    }

    /** Selects the widget with a tap, as the select tool does, and opens its panel with the menu item. */
    private View openPanel(CheckBoxHolder widget, String menuItem) {
        // The select tool is chosen first, so the tap at (5, 5), in the widget's own coordinates,
        // selects the widget.
        EditorTest.toolbarButton(activity, R.string.tool_select).performClick();
        EditorTest.tap((View) widget, 5, 5);
        // The action is run by its registered name on the selection; idling lets the panel come up
        // before its content view is read.
        MenuRegistry.runAction(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getPanelController().getContentView();
    }

    private static void pickDate(int year, int month, int day) {
        // The latest dialog is the date picker raised by the click just before; month is
        // zero-based, as in the Calendar constants passed in.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWidgetToolMakesAClockAndACalendarAtTheTapAndUndoRemovesThem() {
        CheckBoxHolder clock = makeWidget(0);
        assertTrue(clock instanceof ClockView);
        // The clock sits at the tapped point (40, 60), and after layout its view is as wide as its
        // model says.
        assertEquals(40, clock.getControl().left);
        assertEquals(60, clock.getControl().top);
        assertEquals(clock.getControl().width, ((View) clock).getWidth());

        CheckBoxHolder calendar = makeWidget(2);
        assertTrue(calendar instanceof CombinationWidgetView);
        assertTrue(calendar.getControl() instanceof CombinationWidgetModel);
        assertEquals(calendar.getControl().height, ((View) calendar).getHeight());
        assertEquals(2, AppContext.getCurrentPage().getObjects().size());

        // Undo takes back only the latest creation, the calendar, and leaves the clock.
        EditorTest.toolbarButton(activity, R.string.undo).performClick();
        assertEquals(1, AppContext.getCurrentPage().getObjects().size());
        assertTrue(AppContext.getCurrentPage().getObjects().contains(clock));
    }

    @Test
    public void theClockPanelSetsDateAndTimeAndTurnsTheAlarmOnAndOff() throws Exception {
        ClockView clock = (ClockView) makeWidget(0);
        ClockModel model = (ClockModel) clock.getControl();
        View panel = openPanel(clock, "simple_menu_contact_setting");
        assertTrue(panel instanceof CombWidgetSettingTimeView);

        panel.findViewById(R.id.date).performClick();
        pickDate(2030, Calendar.JANUARY, 15);
        panel.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time picker is given 24-hour values, 7:30 here.
        timePicker.updateTime(7, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // startTime holds both picks in one millisecond value, read back in the default time zone.
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(model.startTime);
        assertEquals(2030, set.get(Calendar.YEAR));
        assertEquals(15, set.get(Calendar.DAY_OF_MONTH));
        assertEquals(7, set.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, set.get(Calendar.MINUTE));
        // The date label shows startTime as TimeUtil.format gives it with false as its flag.
        assertEquals(TimeUtil.format(activity, model.startTime, false), ((TextView) panel.findViewById(R.id.date)).getText());

        // The first click turns the alarm on: the model gets an id, a record is stored under it
        // and the alarm manager gets an alarm at startTime.
        panel.findViewById(R.id.alarmSet).performClick();
        String alarmId = model.alarmId;
        AlarmDao alarm = AlarmDao.getById(alarmId);
        assertEquals(model.startTime, alarm.getStartTime());
        assertEquals(activity.getString(R.string.document_untitled), alarm.getTitle());
        // The content is the title followed by ":No:1".
        assertEquals(activity.getString(R.string.document_untitled) + ":No:1", alarm.getContent());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(model.startTime, scheduled.getTriggerAtMs());

        // When it goes off, the receiver shows the alarm's title and content.
        scheduled.operation.send();
        // Idling after the pending intent is sent lets the receiver run; "android.text" is the
        // notification's text extra.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(alarm.getContent(), shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));

        // A second click turns the alarm off: the id is cleared and nothing stays scheduled, yet
        // the record can still be found under the old id.
        panel.findViewById(R.id.alarmSet).performClick();
        assertNull(model.alarmId);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNotNull(AlarmDao.getById(alarmId));
    }

    @Test
    public void theClockPanelShowsAnAfternoonTimeAsThePickerHasIt() {
        ClockView clock = (ClockView) makeWidget(0);
        View panel = openPanel(clock, "simple_menu_contact_setting");
        panel.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(15, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 15:05 is shown in 24-hour form, 15 and not 3, with the seconds after the second colon.
        assertTrue(((TextView) panel.findViewById(R.id.time)).getText().toString().startsWith("15:05:"));
    }

    @Test
    public void anotherTimeForAClockWithAnAlarmMovesTheStoredAndScheduledAlarm() throws Exception {
        ClockView clock = (ClockView) makeWidget(0);
        View panel = openPanel(clock, "simple_menu_contact_setting");
        // The alarm is turned on at the clock's default time before the date changes.
        panel.findViewById(R.id.alarmSet).performClick();
        String alarmId = ((ClockModel) clock.getControl()).alarmId;

        panel.findViewById(R.id.date).performClick();
        pickDate(2032, Calendar.JUNE, 1);
        long startTime = ((ClockModel) clock.getControl()).startTime;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The record is updated and the alarm set again on a worker thread.
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm().getTriggerAtMs() != startTime; i++) {
            Thread.sleep(20);
        }
        assertEquals(startTime, AlarmDao.getById(alarmId).getStartTime());
        // Exactly one alarm is left, so the new one replaced the old instead of adding to it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(startTime, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void roundedTogglesTheSimpleClocksShapeUndoably() {
        SimpleClockView clock = (SimpleClockView) makeWidget(1);
        View panel = openPanel(clock, "simple_menu_contact_setting");
        // The simple clock's panel hides this background row, and a new simple clock starts oval.
        assertEquals(View.GONE, panel.findViewById(R.id.bg_setting_linear).getVisibility());
        assertTrue(clock.getModel().isOval);

        // Rounded turns oval off; undo must bring it back on the model.
        panel.findViewById(R.id.roundedSet).performClick();
        assertFalse(clock.getModel().isOval);
        EditorTest.toolbarButton(activity, R.string.undo).performClick();
        assertTrue(((SimpleClockModel) clock.getControl()).isOval);
    }

    @Test
    public void presetsAndColoursRestyleTheClock() throws Exception {
        ClockView clock = (ClockView) makeWidget(0);
        ClockModel model = (ClockModel) clock.getControl();
        View panel = openPanel(clock, "simple_menu_contact_setting");
        // The row meant for the simple clock is hidden in the plain clock's panel.
        assertEquals(View.GONE, panel.findViewById(R.id.bg_setting_linear_4_simple).getVisibility());

        // The previews arrive from the image loader's worker on the UI thread.
        ViewGroup presets = (ViewGroup) panel.findViewById(R.id.bg_setting_container);
        ImageView preview = (ImageView) presets.getChildAt(1);
        // Each round sleeps 20 ms and then idles the looper so a preview the worker has posted
        // reaches the view; at most 100 rounds.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(preview.getDrawable());
        preview.performClick();
        // The preset at index 1 sets this resource type on the model.
        assertEquals("widget_clock_night", model.widget_resource_type);

        panel.findViewById(R.id.background).performClick();
        ViewGroup grid = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The colour dialog's view is a grid of rows; this is the third swatch of the first row.
        View swatch = ((ViewGroup) grid.getChildAt(0)).getChildAt(2);
        swatch.performClick();
        // The model takes the exact colour of the tapped swatch's background.
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), model.bgColor);
    }

    @Test
    public void theCalendarPanelShowsTodayForANewCalendarSetsItsDateAndStyleAndCloses() {
        CombinationWidgetView calendar = (CombinationWidgetView) makeWidget(2);
        CombinationWidgetModel model = calendar.getModel();
        View panel = openPanel(calendar, "simple_menu_combinationwidget_setting");
        assertTrue(panel instanceof CombWidgetSettingCalendarView);
        // A new calendar's panel shows today's date.
        assertEquals(TimeUtil.format(activity, System.currentTimeMillis(), false),
                ((TextView) panel.findViewById(R.id.date)).getText().toString());

        // This button opens the date picker; 9 March 2031 is picked and read back from
        // widget_date.
        panel.findViewById(R.id.settingBnt).performClick();
        pickDate(2031, Calendar.MARCH, 9);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(model.widget_date);
        assertEquals(2031, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(9, date.get(Calendar.DAY_OF_MONTH));

        ((ViewGroup) panel.findViewById(R.id.bg_setting_container)).getChildAt(0).performClick();
        assertEquals("widget_calendar_red", model.widget_resource_type);
        // Choosing a style leaves the picked date as it was.
        assertEquals(model.widget_date, date.getTimeInMillis());

        // Closing takes the panel out of the controller and off its parent view.
        panel.findViewById(R.id.close).performClick();
        assertNull(activity.getPanelController().getContentView());
        assertNull(panel.getParent());
    }

    @Test
    public void deletingAClockTakesItsAlarmOffAndTheClockOffThePage() {
        ClockView clock = (ClockView) makeWidget(0);
        View panel = openPanel(clock, "simple_menu_contact_setting");
        panel.findViewById(R.id.alarmSet).performClick();
        assertNotNull(((ClockModel) clock.getControl()).alarmId);

        // Deleting the selected clock through the menu action also clears its alarm id, empties
        // the page and detaches the clock's view.
        MenuRegistry.runAction("simple_menu_obj_delete");
        assertNull(((ClockModel) clock.getControl()).alarmId);
        assertTrue(AppContext.getCurrentPage().getObjects().isEmpty());
        assertNull(clock.getParent());
    }
}
