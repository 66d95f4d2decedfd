/*
 * Shows a check box object's tick state as one of two drawables and turns taps into undoable
 * commands. The model bound through setControl is the only state the click handler reads; the
 * handler computes the opposite state and passes it to CheckBoxCommand through the shared
 * CommandManager instead of writing ck_state itself. The container and selection frame are only
 * stored here, for the page tools to read back.
 */
package com.dorlanex.handyNote.widget.checkbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.CheckBoxCommand;
import unnamed.CheckBoxHolder;
import unnamed.CommandManager;
import unnamed.PageContainer;
import unnamed.R;

/**
 * A check box object, kept at the start of a text line. A tap ticks or unticks it as one
 * undoable step (CheckBoxCommand).
 */
public class CheckBoxView extends ImageView implements CheckBoxHolder {

	private BSControl control;
	private PageContainer container;
	private WidgetSelectedTipView selectedTipView;

	public CheckBoxView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		// The unticked image shows until setControl binds a model and picks the image from its
		// state.
		setImageResource(R.drawable.checkbox_unselected_icon);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before a CheckBoxModel is bound does nothing.
				if (control instanceof CheckBoxModel) {
					CheckBoxModel model = (CheckBoxModel) control;
					// Only 1 counts as ticked, so 1 becomes 0 and any other value, such as 0 or 2,
					// becomes 1.
					CommandManager.getInstance().execute(
							new CheckBoxCommand(CheckBoxView.this, model, model.ck_state == 1 ? 0 : 1));
				}
			}
		});
	}

	@Override
	public BSControl getControl() {
		return control;
	}

	/**
	 * Binds the model and shows its state.
	 */
	@Override
	public void setControl(BSControl control) {
		this.control = control;
		// A null control or a model of another kind also shows the unticked image.
		if (control instanceof CheckBoxModel && ((CheckBoxModel) control).ck_state == 1) {
			setImageResource(R.drawable.checkbox_selected_icon);
		} else {
			setImageResource(R.drawable.checkbox_unselected_icon);
		}
	}

	@Override
	public PageContainer getParentContainer() {
		return container;
	}

	@Override
	public void setContainer(PageContainer container) {
		this.container = container;
	}

	@Override
	public WidgetSelectedTipView getSelectedTipView() {
		return selectedTipView;
	}

	@Override
	public void setSelectedTipView(WidgetSelectedTipView tipView) {
		this.selectedTipView = tipView;
	}
}
