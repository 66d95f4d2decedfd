package com.dorlanex.handyNote.tools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.Clock.ClockModel;
import com.dorlanex.handyNote.widget.Clock.SimpleClockModel;
import com.dorlanex.handyNote.widget.CombinationWidget.CombinationWidgetModel;
import com.dorlanex.handyNote.widget.CombinationWidget.calendar.CalendarWidgetManager;

import unnamed.AppContext;
import unnamed.DensityUtil;
import unnamed.PageView;
import unnamed.R;

/**
 * The widget tool (mode 45): a tap on the page asks which widget to make (a clock, a simple
 * clock or a calendar) and makes it at the tap, one undoable step.
 */
public class CreateCombWidgetHandler extends CreateObjectHandler {
	/** The widget kinds offered, with their labels and sizes in dp. */
	static final int[][] KINDS = { { R.string.widget_clock, 160, 100 }, { R.string.widget_simple_clock, 100, 100 },
			{ R.string.widget_calendar, 120, 120 } };

	@Override
	public boolean pointerUp(View view, MotionEvent event) {
		final PageView pageView = AppContext.getCurrentPage();
		if (pageView == null) {
			return true;
		}
		// The page is the touched view, so the event is in the page's own coordinates.
		final int left = (int) event.getX();
		final int top = (int) event.getY();
		CharSequence[] labels = new CharSequence[KINDS.length];
		for (int i = 0; i < KINDS.length; i++) {
			labels[i] = view.getContext().getString(KINDS[i][0]);
		}
		new AlertDialog.Builder(view.getContext()).setTitle(R.string.tool_widget)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						create(pageView, which, left, top);
					}
				}).show();
		return true;
	}

	/** Makes the widget of the kind at (left, top) of the page. */
	private static void create(PageView pageView, int kind, int left, int top) {
		BSControl model;
		if (kind == 0) {
			model = new ClockModel();
		} else if (kind == 1) {
			model = new SimpleClockModel();
		} else {
			model = new CombinationWidgetModel(CalendarWidgetManager.WIDGET_ID, CalendarWidgetManager.SETTING_PANEL);
		}
		DensityUtil density = DensityUtil.getInstance(pageView.getContext());
		createOnPage(pageView, model, left, top, density.dpToPx(KINDS[kind][1]), density.dpToPx(KINDS[kind][2]));
	}
}
