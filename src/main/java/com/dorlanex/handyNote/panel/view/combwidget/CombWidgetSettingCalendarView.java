/*
 * Lets the user set the date and choose a preset look for the selected combination calendar
 * widget, from a panel in the page editor. onFinishInflate finds the child views and wires both
 * the date text and the setting button to a DatePickerDialog. onAttachedToWindow then reads the
 * widget's CalendarState, shows its date, and rebuilds the row of preset tiles only when the
 * selected widget id differs from lastWidgetId. A picked date is written into calendarState and
 * pushed to the widget through CalendarWidgetManager.setWidgetDate. A tapped tile sets the
 * widget's resource type and applies the stored date again.
 */
package com.dorlanex.handyNote.panel.view.combwidget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlanex.handyNote.panel.view.PreviewImageView;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetView;
import com.dorlanex.handyNote.widget.CombinationWidget.calendar.CalendarWidgetManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppContext;
import unnamed.Category;
import unnamed.CheckBoxHolder;
import unnamed.DensityUtil;
import unnamed.ImageLoader;
import unnamed.PageEditorHost;
import unnamed.R;
import unnamed.SelectionManager;
import unnamed.StringUtil;
import unnamed.TimeUtil;

public class CombWidgetSettingCalendarView extends LinearLayout {

	View closeButton;
	View settingButton;
	View settingLinear;
	TextView dateText;
	/**
	 * Filled in onAttachedToWindow from the first selected widget, or a new CalendarState when the
	 * manager returns none; the date and preset listeners read its date.
	 */
	CalendarWidgetManager.CalendarState calendarState;
    LinearLayout toolbarLeft, toolbarRight;
    LinearLayout settingContainer;

	/**
	 * Set by both constructors and on every attach; cleared on detach only while it still points
	 * at this instance, so a newer panel that replaced it stays in place.
	 */
	public static CombWidgetSettingCalendarView currentView;

	@Override
	protected void onAttachedToWindow() {
		currentView = this;
		CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
		if (checkBoxHolder != null && checkBoxHolder instanceof CombinationWidgetView) {
			calendarState = CalendarWidgetManager.getState((CombinationWidgetView) checkBoxHolder);
			if (calendarState == null) {
				calendarState = new CalendarWidgetManager.CalendarState();
			}
			// The current time is used only for the label when the state has no date;
			// calendarState itself is not given this value.
			Date calendarDate = calendarState != null && calendarState.date != null ? calendarState.date : Calendar
					.getInstance().getTime();
			if (dateText != null) {
				String datestr = TimeUtil.format(getContext(), calendarDate.getTime(), false);
				dateText.setText(datestr);
				dateText.setOnClickListener(datePickerClickListener);
			}
			
			settingContainer = (LinearLayout) findViewById(R.id.bg_setting_container);
			if (settingContainer != null) {
				//判断当前指定的组合类型是否与上一次打开这个编辑器用户所选的组合类型一致，如果一致则不作刷新处理
				//否则需要进行刷新列表。
				if (settingContainer.getChildCount() > 0 && !StringUtil.isEmpty(lastWidgetId)) {
					String widgetId = null;
					CheckBoxHolder singleSelectedTarget = SelectionManager.getSingleSelected();
					if (singleSelectedTarget != null && singleSelectedTarget instanceof CombinationWidgetView) {
						CombinationWidgetModel model = ((CombinationWidgetView) singleSelectedTarget).getModel();
						widgetId = (model == null ? null : model.getWidgetId());
					}
					// An empty id for the selection counts as unchanged. Example: lastWidgetId "A"
					// with selection "a" matches ignoring case and returns early, keeping the
					// tiles; selection "B" falls through to a rebuild. super is called here
					// because the early return skips the call at the end.
					if (StringUtil.isEmpty(widgetId) || lastWidgetId.equalsIgnoreCase(widgetId)) {
						super.onAttachedToWindow();
						return;
					}
					lastWidgetId = widgetId;
				}
				
				if (settingContainer != null) {
					// Clear the old tiles first so a rebuild does not append a second set.
					settingContainer.removeAllViews();
					ArrayList<Category> presets = CalendarWidgetManager.getPresets();
					// Tile size and padding go through DensityUtil.dpToPx, so previews scale with
					// screen density.
					int size = DensityUtil.getInstance(getContext()).dpToPx(96);
					int padding = DensityUtil.getInstance(getContext()).dpToPx(2);
					if (presets != null && presets.size() > 0) {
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
							// The tag carries the Category so presetClickListener can read it back
							// from the tapped view.
							view.setTag(preset);
							view.setOnClickListener(presetClickListener);
						}
					}
					// Remember the first selected widget's id so the next attach can decide
					// whether to rebuild.
					lastWidgetId = ((CombinationWidgetView) checkBoxHolder).getModel().getWidgetId();
				}
			}
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (currentView != null && this == currentView) {
			currentView = null;
		}
	}

	/**
	 * Writes into the state's Date through the old Date fields, where the year counts from 1900
	 * and the month from 0, then gives the widget a 1-based month. Example: a pick arriving as (Y,
	 * 2, 5) sets the Date to year Y-1900, month 2, day 5, and setWidgetDate receives (Y, 3, 5).
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendarState.date.setYear(year - 1900);
			calendarState.date.setMonth(monthOfYear);
			calendarState.date.setDate(dayOfMonth);
			String dateStr = TimeUtil.format(getContext(), calendarState.date.getTime(), false);
			dateText.setText(dateStr);
			CheckBoxHolder checkboxHolder = SelectionManager.getFirstSelected();
			if (checkboxHolder != null && checkboxHolder instanceof CombinationWidgetView) {
				CalendarWidgetManager.setWidgetDate((CombinationWidgetView) checkboxHolder, year, monthOfYear + 1, dayOfMonth);
			}
			AppContext.setModified(true);
		}
	};

	/**
	 * Seeds the dialog from calendarState.date; Calendar.MONTH is 0-based, matching what the
	 * dialog expects and hands back to dateSetListener.
	 */
	View.OnClickListener datePickerClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Calendar calendar = Calendar.getInstance();
			if (calendar != null) {
				calendar.setTime(calendarState.date);
				new DatePickerDialog(getContext(), dateSetListener, calendar.get(Calendar.YEAR), calendar
						.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
			}
		}
	};

	private View.OnClickListener timePickerClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(calendarState.date);
			new TimePickerDialog(getContext(), timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar
					.get(Calendar.MINUTE), true).show();
		}
	};

	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		}

	};
	/**
	 * Id of the widget whose presets were last built into settingContainer; null until the first
	 * build.
	 */
	private String lastWidgetId = null;

	/**
	 * Choosing a look also applies the current date again, so the widget's type and date are both
	 * set by one tap.
	 */
	private View.OnClickListener presetClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof Category) {
				Category preset = (Category) tag;
				CheckBoxHolder checkBoxHolder = SelectionManager.getFirstSelected();
				if (checkBoxHolder != null && checkBoxHolder instanceof CombinationWidgetView) {
					CombinationWidgetView widget = (CombinationWidgetView) checkBoxHolder;
					//设置组合widget的类型
					widget.getModel().widget_resource_type = preset.resourceType;
					//应用这个时间
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(calendarState.date);
					int year = calendar.get(Calendar.YEAR);
					// Calendar.MONTH is 0-based and setWidgetDate takes 1-based months, so month
					// index 10 becomes 11.
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					CalendarWidgetManager.setWidgetDate(widget, year, month, day);
					AppContext.setModified(true);
				}
			}
		}
	};

	public CombWidgetSettingCalendarView(Context context) {
		super(context);
		currentView = this;
	}

	public CombWidgetSettingCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		currentView = this;
	}

	/**
	 * Created in onFinishInflate; the tile build in onAttachedToWindow uses it, so inflation has
	 * to finish before the first attach.
	 */
	private ImageLoader imageLoader;

	/**
	 * Looks up the child views once inflation finishes. The close button hides the host panel's
	 * controller, and both the date text and settingButton open the same date picker.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageLoader = new ImageLoader(getContext());
		settingLinear = findViewById(R.id.bg_setting_linear);
		closeButton = findViewById(R.id.close);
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
		toolbarLeft = (LinearLayout) findViewById(R.id.sub_toolbar_left);
		toolbarRight = (LinearLayout) findViewById(R.id.sub_toolbar_right);

		dateText = (TextView) this.findViewById(R.id.date);

		if (dateText != null) {
			dateText.setOnClickListener(datePickerClickListener);
		}
		settingButton = this.findViewById(R.id.settingBnt);
		if (settingButton != null) {
			settingButton.setOnClickListener(datePickerClickListener);
		}
	}

}
