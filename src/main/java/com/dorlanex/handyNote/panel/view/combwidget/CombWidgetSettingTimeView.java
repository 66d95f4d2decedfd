/*
 * Edits the selected clock object: its date and time, an alarm linked to it, the rounded shape of
 * a simple clock, and its preset look and colors. onFinishInflate finds the child views, reads the
 * selected clock's ClockTimeState into clockState, wires the pickers and builds the preset tiles
 * once. onAttachedToWindow refreshes the labels and the alarm checkbox from the current selection
 * and shows either the full or the simple settings block. The date and time pickers change
 * clockState's Calendar, store its millis on the clock as the start time, then on a worker thread
 * update and reschedule the clock's stored alarm. The attaching flag keeps the checkbox restore
 * from creating or cancelling alarms.
 */
package com.dorlanex.handyNote.panel.view.combwidget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlanex.handyNote.note.database.AlarmDao;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.panel.view.PreviewImageView;
import com.dorlanex.handyNote.widget.Clock.ClockManager;
import com.dorlanex.handyNote.widget.Clock.ClockView;
import com.dorlanex.handyNote.widget.Clock.SimpleClockModel;
import com.dorlanex.handyNote.widget.Clock.SimpleClockView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import unnamed.AlarmNotifier;
import unnamed.AppContext;
import unnamed.Category;
import unnamed.CheckBoxHolder;
import unnamed.ClockObjectView;
import unnamed.CommandManager;
import unnamed.DensityUtil;
import unnamed.ImageLoader;
import unnamed.PageEditorHost;
import unnamed.PageManager;
import unnamed.PropertyCommand;
import unnamed.R;
import unnamed.SelectionManager;
import unnamed.StringUtil;
import unnamed.TimeUtil;

public class CombWidgetSettingTimeView extends LinearLayout {

	CheckBox alarmCheckBox;
	CheckBox roundedCheckBox;
	View backgroundView;
	View textColorView;
	View frameView;
	View closeButton;
	View settingLinear;
	View settingLinearSimple;
	TextView timeText;
	TextView dateText;
	/**
	 * Read from the selected clock's getTimeState in onFinishInflate and again on attach; the
	 * picker listeners read and change its Calendar.
	 */
	ClockObjectView.ClockTimeState clockState;
    LinearLayout toolbarLeft, toolbarRight;
    LinearLayout settingContainer;

	private ImageLoader imageLoader;
	// suppresses alarm changes while the checkbox state is being restored
	private boolean attaching = false;
	/**
	 * Set by both constructors and on every attach; cleared on detach only if it still points at
	 * this instance.
	 */
	public static CombWidgetSettingTimeView currentView;

	@Override
	protected void onAttachedToWindow() {
		currentView = this;
		// Raised before setChecked below so the alarm listener ignores this programmatic change;
		// lowered again before super.onAttachedToWindow.
		attaching = true;
		CheckBoxHolder checkboxHolder = SelectionManager.getFirstSelected();
		if (checkboxHolder != null && checkboxHolder instanceof ClockObjectView) {
			clockState = ((ClockObjectView)checkboxHolder).getTimeState();
		}
		if (clockState != null) {
			String datestr = TimeUtil.format(getContext(), clockState.getCalendar().getTimeInMillis(), false);
			if (dateText != null) {
				dateText.setText(datestr);
			}
			if (timeText != null) {
				timeText.setText(TimeUtil.format(clockState.getCalendar().getTimeInMillis(), timeFormat));
			}
		}
		// Checked exactly when the clock has a non-empty alarm id.
		if (alarmCheckBox != null && checkboxHolder != null && checkboxHolder instanceof ClockObjectView) {
			String alarmId = ((ClockObjectView)checkboxHolder).getAlarmId();
			if (StringUtil.isEmpty(alarmId)) {
				alarmCheckBox.setChecked(false);
			} else {
				alarmCheckBox.setChecked(true);
			}
		}
		attaching = false;
		super.onAttachedToWindow();
		// The single selection picks the block: a ClockView shows settingLinear, a SimpleClockView
		// shows settingLinearSimple, and any other case leaves both visibilities as they were.
		CheckBoxHolder checkBoxHolder = SelectionManager.getSingleSelected();
		if (checkBoxHolder != null && checkBoxHolder instanceof ClockView) {
			if (settingLinear != null) {
				settingLinear.setVisibility(VISIBLE);
			}
			if (settingLinearSimple != null) {
				settingLinearSimple.setVisibility(GONE);
			}
		} else if (checkBoxHolder != null && checkBoxHolder instanceof SimpleClockView) {
			if (settingLinear != null) {
				settingLinear.setVisibility(GONE);
			}
			if (settingLinearSimple != null) {
				settingLinearSimple.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (currentView != null && this == currentView) {
			currentView = null;
		}
	}

	/**
	 * Sets year, month and day on the Calendar (month 0-based, as the dialog supplies it) and
	 * keeps the hour and minute. The start time is stored on the clock as the millis in decimal
	 * text.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			clockState.getCalendar().set(Calendar.YEAR, year);
			clockState.getCalendar().set(Calendar.MONTH, monthOfYear);
			clockState.getCalendar().set(Calendar.DATE, dayOfMonth);
			String dateStr = TimeUtil.format(getContext(), clockState.getCalendar().getTimeInMillis(), false);
			dateText.setText(dateStr);
			CheckBoxHolder checkboxHolder = SelectionManager.getFirstSelected();
			if (checkboxHolder != null && checkboxHolder instanceof ClockObjectView) {
				((ClockObjectView) checkboxHolder).setStartTime("" + clockState.getCalendar().getTimeInMillis());
				final ClockObjectView clockView = (ClockObjectView) checkboxHolder;
				if (clockView != null) {
					// The alarm lookup, update and rescheduling run on a new thread rather than
					// the UI thread; if no alarm is found for the clock's id, only the clock's
					// start time changes.
					new Thread(new Runnable() {
						public void run() {
							AlarmDao dao = AlarmDao.getById(clockView.getAlarmId());
							if (dao != null) {
								// The start time is read from the clock's time state when the
								// thread runs, not from the value stored above.
								dao.setStartTime(clockView.getTimeState().getCalendar().getTimeInMillis());
								AlarmDao.updateAlarmStartTime(dao.getAlarmId(), dao.getStartTime());
								AlarmNotifier.schedule(getContext(), dao);
							}
						}
					}).start();
				}
			}
			AppContext.setModified(true);
		}
	};
	/**
	 * Sets only hour and minute, so seconds and date are kept. Example: a clock at 08:15:42 set to
	 * 09:30 shows 09:30:42 under the HH:mm:ss format.
	 */
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			clockState.getCalendar().set(Calendar.HOUR_OF_DAY, hourOfDay);
			clockState.getCalendar().set(Calendar.MINUTE, minute);
			timeText.setText(TimeUtil.format(clockState.getCalendar().getTimeInMillis(), timeFormat));
			CheckBoxHolder checkboxHolder = SelectionManager.getFirstSelected();
			if (checkboxHolder != null && checkboxHolder instanceof ClockObjectView) {
				((ClockObjectView) checkboxHolder).setStartTime("" + clockState.getCalendar().getTimeInMillis());
				final ClockObjectView clockView = (ClockObjectView) checkboxHolder;
				if (clockView != null) {
					new Thread(new Runnable() {
						public void run() {
							AlarmDao dao = AlarmDao.getById(clockView.getAlarmId());
							if (dao != null) {
								dao.setStartTime(clockView.getTimeState().getCalendar().getTimeInMillis());
								AlarmDao.updateAlarmStartTime(dao.getAlarmId(), dao.getStartTime());
								AlarmNotifier.schedule(getContext(), dao);
							}
						}
					}).start();
				}
			}
			AppContext.setModified(true);
		}
	};

	/**
	 * Applies the tapped tile's Category resource type to the first selected clock.
	 */
	private View.OnClickListener presetClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof Category) {
				Category preset = (Category) tag;
				CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
				if (checkBoxHolder != null && checkBoxHolder instanceof ClockObjectView) {
					((ClockObjectView) checkBoxHolder).setResourceType(preset.resourceType);
					AppContext.setModified(true);
				}
			}
		}
	};
	/**
	 * 24-hour pattern with seconds for the time label; it is public and static, so a change
	 * affects every instance.
	 */
	public static String timeFormat = "HH:mm:ss";

	public CombWidgetSettingTimeView(Context context) {
		super(context);
		currentView = this;
	}

	public CombWidgetSettingTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		currentView = this;
	}

	/**
	 * Wires the close button, the checkboxes, the colour and frame actions and the pickers, and
	 * builds the preset tiles.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageLoader = new ImageLoader(getContext());
		closeButton = this.findViewById(R.id.close);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					PageEditorHost panel = AppContext.getPageEditorHost();
					if (panel != null) {
						panel.getPanelController().hide();
					}
				}
			});
		}
		settingLinear = this.findViewById(R.id.bg_setting_linear);
		settingLinearSimple = this.findViewById(R.id.bg_setting_linear_4_simple);
		toolbarLeft = (LinearLayout) findViewById(R.id.sub_toolbar_left);
		toolbarRight = (LinearLayout) findViewById(R.id.sub_toolbar_right);
		// Read here as well, so the labels, the pickers and the alarm listener have a state before
		// the first attach.
		CheckBoxHolder checkboxHolder = SelectionManager.getFirstSelected();
		if (checkboxHolder != null && checkboxHolder instanceof ClockObjectView) {
			clockState = ((ClockObjectView)checkboxHolder).getTimeState();
		}
		alarmCheckBox = (CheckBox) this.findViewById(R.id.alarmSet);
		roundedCheckBox = (CheckBox) this.findViewById(R.id.roundedSet);
		// This initial state is set before the listener below is attached, so it does not create
		// or cancel an alarm.
		if (alarmCheckBox != null) {
			if (checkboxHolder != null && checkboxHolder instanceof ClockObjectView) {
				String alarmId = ((ClockObjectView)checkboxHolder).getAlarmId();
				if (StringUtil.isEmpty(alarmId)) {
					alarmCheckBox.setChecked(false);
				} else {
					alarmCheckBox.setChecked(true);
				}
			}
			// Checking creates or reuses the clock's alarm record and schedules it; unchecking
			// cancels any stored alarm and clears the clock's id. Nothing happens while attaching
			// or when no current page or document exists.
			alarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (attaching) {
						return;
					}
					Page page = PageManager.getCurrentPage(true);
					if (page == null) {
						return;
					}
					DocumentDao document = PageManager.current.document;
					if (document == null) {
						return;
					}
					CheckBoxHolder target = SelectionManager.getFirstSelected();
					if (target != null && target instanceof ClockObjectView) {
						ClockObjectView clock = (ClockObjectView) target;
						String alarmId = clock.getAlarmId();
						if (isChecked) {
							AlarmDao alarm = null;
							boolean isNew = false;
							// A clock with an id reuses its stored record; a clock without one
							// gets a new UUID. A stored id whose record is not found leads to a
							// new insert under that same id.
							if (!StringUtil.isEmpty(alarmId)) {
								alarm = AlarmDao.getById(alarmId);
							} else {
								alarmId = UUID.randomUUID().toString();
							}
							if (alarm == null) {
								alarm = new AlarmDao();
								alarm.setAlarmId(alarmId);
								isNew = true;
							}
							// Every field is refreshed on each check, so a reused alarm follows
							// the current page, object and clock time. The content is the document
							// name, then ":No:", then the page number.
							alarm.setDocumentId(page.sectionId);
							alarm.setPageId(page.id);
							alarm.setObjectId(target.getControl().id);
							alarm.setAlarmState(1);
							alarm.setStartTime(clockState.getCalendar().getTimeInMillis());
							alarm.setTitle(document.getName());
							alarm.setContent(document.getName() + ":No:" + page.pageNo);
							if (isNew) {
								alarm.insert(alarmId);
							} else {
								alarm.update();
							}
							AlarmNotifier.schedule(CombWidgetSettingTimeView.this.getContext(), alarm);
							// Storing the id makes the checkbox show checked on the next attach.
							clock.setAlarm(alarmId);
						} else {
							// Cancel through the notifier only if a record is found, then clear
							// the clock's id in either case.
							AlarmDao alarm = AlarmDao.getById(alarmId);
							if (alarm != null) {
								AlarmNotifier.cancel(getContext(), alarm);
							}
							clock.setAlarm(null);
						}
					}
				}
			});
		}

		roundedCheckBox = (CheckBox) this.findViewById(R.id.roundedSet);
		if (roundedCheckBox != null) {
			if (checkboxHolder != null && checkboxHolder instanceof SimpleClockView) {
				SimpleClockModel model = ((SimpleClockView) checkboxHolder).getModel();
				// Unchecked only when a model exists and is not oval; a null model shows as
				// checked.
				if (model != null && !model.isOval) {

					roundedCheckBox.setChecked(false);
				} else {
					roundedCheckBox.setChecked(true);
				}
			}
			// The change goes through a PropertyCommand on "isOval" run by CommandManager, not a
			// direct model write. The initial state above is set before this listener, so
			// restoring it issues no command.
			roundedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
					if (checkBoxHolder != null && checkBoxHolder instanceof SimpleClockView) {
						PropertyCommand setPropertyCommand = new PropertyCommand(checkBoxHolder, checkBoxHolder
								.getControl(), "isOval", isChecked);
						CommandManager.getInstance().execute(setPropertyCommand);
					}
				}
			});
		}

		backgroundView = this.findViewById(R.id.background);
		frameView = this.findViewById(R.id.frame);
		textColorView = this.findViewById(R.id.txtColor);
		// Each tap creates a new ClockManager action and applies it.
		if (backgroundView != null) {
			backgroundView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new ClockManager.BackgroundAction().apply();
				}
			});
		}
		if (textColorView != null) {
			textColorView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new ClockManager.TextColorAction().apply();
				}
			});
		}
		if (frameView != null) {
			frameView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new ClockManager.FrameAction().apply();
				}
			});
		}
		dateText = (TextView) this.findViewById(R.id.date);
		timeText = (TextView) this.findViewById(R.id.time);

		CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
		// Labels and picker listeners are set up only when the first selection is a clock at
		// inflate time; the pickers read clockState's Calendar at the moment they are tapped.
		if (checkBoxHolder != null && checkBoxHolder instanceof ClockObjectView) {
			clockState = ((ClockObjectView)checkBoxHolder).getTimeState();
			if (dateText != null) {
				String dateStr = TimeUtil.format(getContext(), clockState.getCalendar().getTimeInMillis(), false);
				dateText.setText(dateStr);
				dateText.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						int year = clockState.getCalendar().get(Calendar.YEAR);
						int month = clockState.getCalendar().get(Calendar.MONTH);
						int date = clockState.getCalendar().get(Calendar.DATE);
						// Calendar.MONTH is 0-based, the same scale the dialog takes and returns
						// to dateSetListener.
						new DatePickerDialog(getContext(), dateSetListener, year, month, date).show();
					}
				});
			}

			if (timeText != null) {
				timeText.setText(TimeUtil.format(clockState.getCalendar().getTimeInMillis(), timeFormat));
				timeText.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						int hour = clockState.getCalendar().get(Calendar.HOUR_OF_DAY);
						int minute = clockState.getCalendar().get(Calendar.MINUTE);
						new TimePickerDialog(getContext(), timeSetListener, hour, minute, true).show();
					
					}
				});
			}
		}
		
		// Tiles are built once per inflation, not on attach. Each is a 96dp square with 2dp
		// padding, both converted to pixels.
		settingContainer = (LinearLayout) findViewById(R.id.bg_setting_container);
		if (settingContainer != null) {
			ArrayList<Category> presets = ClockManager.getPresets();
			if (presets != null && presets.size() > 0) {
				int size = DensityUtil.getInstance(getContext()).dpToPx(96);
				int padding = DensityUtil.getInstance(getContext()).dpToPx(2);
				for (int i = 0; i < presets.size(); i++) {
					final Category preset = presets.get(i);
					String resourceType = preset.getKey();
					final PreviewImageView view = new PreviewImageView(getContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
					settingContainer.addView(view, lp);
					view.setPadding(padding, padding, padding, padding);
					// A bitmap returned at once is shown right away; the callback sets the
					// drawable again whenever it fires with a non-null bitmap.
					Bitmap bitmap = imageLoader.load(resourceType, new ImageLoader.Callback() {

						public void onBitmapLoaded(Bitmap bitmap) {
							if (bitmap != null) {
								view.setImageDrawable(new BitmapDrawable(bitmap));
							}
						}
					}, 0);
					if (bitmap != null) {
						view.setImageDrawable(new BitmapDrawable(bitmap));
					}
					// The tag carries the Category that presetClickListener reads back on tap.
					view.setTag(preset);
					view.setOnClickListener(presetClickListener);
				}
			}
		}
	}

}
