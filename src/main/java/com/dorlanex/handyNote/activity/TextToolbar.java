package com.dorlanex.handyNote.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.ParcelableSpan;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BackgroundResourceListener;
import unnamed.InputDialogs;
import unnamed.InputPanel;
import unnamed.MenuRegistry;
import unnamed.R;

/**
 * The editor's text toolbar, under its tool bar while a text box is edited: the text menu's
 * formatting items. A tap runs the item's action in MenuRegistry; the items that take a value
 * (font size, font, box background) ask for it in the InputPanel first. The editor shows on it the
 * state of the text being edited: bold, italic and underline light up, and the colour, size and
 * highlight buttons show their values.
 */
public class TextToolbar extends HorizontalScrollView {
	/** The item ids, in order. */
	static final String[] ITEMS = { "text_bold", "text_italic", "text_underline", "text_font_color",
			"text_bg_color", "text_font_size", "text_setType", "text_href", "simple_menu_txt_link_click", "text_left",
			"text_center", "text_right", "text_ul", "text_ol", "text_ckbox", "text_tabstop", "text_setBg",
			"simple_menu_txt_bg", "simple_menu_txt_select_all", "simple_menu_txt_selectmode",
			"simple_menu_txt_keyboard" };
	static final String[] FONT_SIZES = { "10", "12", "14", "16", "18", "20", "24", "30", "36", "48" };
	static final String[] FONT_FAMILIES = { "sans-serif", "serif", "monospace" };
	/** The box backgrounds offered (0: none), and their names. */
	static final int[] BACKGROUNDS = { 0, R.drawable.textbox_bg_yellow, R.drawable.textbox_bg_blue,
			R.drawable.textbox_bg_green };
	static final int[] BACKGROUND_NAMES = { R.string.textbox_bg_none, R.string.textbox_bg_yellow,
			R.string.textbox_bg_blue, R.string.textbox_bg_green };
	/** The action a submenu's choice goes to, by submenu key. */
	static final Map<String, String> SUB_MENUS = new HashMap<String, String>();
	static {
		SUB_MENUS.put("sub_menu_other_text_simple", "simple_menu_txt_bg");
	}

	private final Map<String, Button> buttons = new HashMap<String, Button>();

	public TextToolbar(Context context) {
		super(context);
		LinearLayout row = new LinearLayout(context);
		addView(row);
		for (final String id : ITEMS) {
			Button button = new Button(context);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					run(id);
				}
			});
			row.addView(button);
			buttons.put(id, button);
		}
		reset();
		setVisibility(GONE);
	}

	/**
	 * The toolbar shows while a text box's text has the focus.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				setVisibility(newFocus instanceof WordProccessView ? VISIBLE : GONE);
			}
		});
	}

	private String label(String id) {
		Context context = getContext();
		return context.getString(context.getResources().getIdentifier(id, "string", context.getPackageName()));
	}

	/**
	 * Runs item id; the items that take a value ask for it first.
	 */
	private void run(String id) {
		if (id.equals("text_font_size")) {
			InputPanel.show(getContext(), id, label(id), FONT_SIZES, FONT_SIZES);
		} else if (id.equals("text_setType")) {
			InputPanel.show(getContext(), id, label(id), FONT_FAMILIES, FONT_FAMILIES);
		} else if (id.equals("text_setBg")) {
			String[] values = new String[BACKGROUNDS.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = String.valueOf(BACKGROUNDS[i]);
			}
			InputPanel.show(getContext(), id, label(id), backgroundNames(), values);
		} else {
			MenuRegistry.runAction(id);
		}
	}

	private CharSequence[] backgroundNames() {
		CharSequence[] names = new CharSequence[BACKGROUND_NAMES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = getContext().getString(BACKGROUND_NAMES[i]);
		}
		return names;
	}

	/**
	 * Shows a submenu: the box backgrounds of "sub_menu_other_text_simple", whose choice goes to
	 * the BackgroundResourceListener of its item. Other keys show nothing.
	 */
	public void openSubMenu(String menuKey) {
		final String actionId = SUB_MENUS.get(menuKey);
		if (actionId == null) {
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle(label(menuKey)).setItems(backgroundNames(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputDialogs action = MenuRegistry.findAction(actionId);
						if (action instanceof BackgroundResourceListener) {
							((BackgroundResourceListener) action).onResourceSelected(BACKGROUNDS[which]);
						}
					}
				}).show();
	}

	/**
	 * Shows the styles of the text at the caret or in the selection: bold, italic, underline,
	 * colour, size and highlight.
	 */
	public void applySpans(List<ParcelableSpan> spans) {
		reset();
		for (ParcelableSpan span : spans) {
			if (span instanceof StyleSpan) {
				int style = ((StyleSpan) span).getStyle();
				buttons.get("text_bold").setSelected(buttons.get("text_bold").isSelected() || (style & Typeface.BOLD) != 0);
				buttons.get("text_italic").setSelected(buttons.get("text_italic").isSelected() || (style & Typeface.ITALIC) != 0);
			} else if (span instanceof UnderlineSpan) {
				buttons.get("text_underline").setSelected(true);
			} else if (span instanceof ForegroundColorSpan) {
				showTextColor(((ForegroundColorSpan) span).getForegroundColor());
			} else if (span instanceof AbsoluteSizeSpan) {
				showFontSize(((AbsoluteSizeSpan) span).getSize());
			} else if (span instanceof BackgroundColorSpan) {
				showHighlight(((BackgroundColorSpan) span).getBackgroundColor());
			}
		}
	}

	/** The colour button takes the text colour. */
	public void showTextColor(int color) {
		buttons.get("text_font_color").setTextColor(color);
	}

	/** The size button shows the font size. */
	public void showFontSize(float size) {
		buttons.get("text_font_size").setText(String.valueOf((int) size));
	}

	/** The highlight button takes the highlight colour. */
	public void showHighlight(int color) {
		buttons.get("text_bg_color").setBackgroundColor(color);
	}

	/** Every button as at the start: nothing lit, default labels and colours. */
	public void reset() {
		for (Map.Entry<String, Button> entry : buttons.entrySet()) {
			entry.getValue().setSelected(false);
			entry.getValue().setBackgroundResource(R.drawable.tool_button);
			entry.getValue().setTextColor(Color.BLACK);
			entry.getValue().setText(label(entry.getKey()));
		}
	}
}
