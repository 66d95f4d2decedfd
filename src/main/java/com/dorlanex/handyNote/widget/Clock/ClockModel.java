package com.dorlanex.handyNote.widget.Clock;

import android.graphics.Color;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The model of a clock object: the time it shows (its start time, which is also when its alarm
 * goes off), the id of its alarm, its preset style and its colours. The fields are its
 * properties, so PropertyCommand changes them.
 */
public class ClockModel extends BSControl {
	/** The key of the clock's setting panel (the panel's layout name). */
	public static final String SETTING_PANEL = "combwidget_setting_time";

	/** The time shown, in milliseconds. */
	public long startTime = System.currentTimeMillis();
	/** The id of the clock's alarm record; null while no alarm is set. */
	public String alarmId;
	/** The preset style: the name of the drawable drawn as the clock's face, or null for none. */
	public String widget_resource_type;
	public String widget_set_key = SETTING_PANEL;
	public int bgColor = Color.WHITE;
	public int textColor = Color.BLACK;
	public int frameColor = Color.DKGRAY;

	@Override
	public String getSettingPanelKey() {
		return widget_set_key;
	}
}
