/*
 * Settings screen for the default handwriting font: rows of size and colour buttons built from
 * FontSettings.sizeValues and colorValues, a layout radio (horizontal or vertical), a preview-size
 * radio (small, general, big) and a magic-pen toggle. onCreate selects font set 0, unpacks its
 * current value into a size and a colour, and focuses the matching buttons. Font size and colour
 * are written per set through FontSettings.saveValue; layout, preview size, magic pen and custom
 * colour go to SettingsManager. selectedSizeIndex and selectedColorIndex remember the focused
 * button, so the next click can unfocus it by child index.
 */
package com.dorlanex.handyNote.defaultSetting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorlanex.handyNote.panel.view.ColorSetButton;
import com.dorlanex.handyNote.panel.view.FontSizeSetButton;
import com.dorlanex.handyNote.widget.handwriting.tools.PaintSliderView;

import unnamed.ColorUtil;
import unnamed.FontSettings;
import unnamed.R;
import unnamed.SettingsManager;
import unnamed.Themes;

public class SettingFontActivty extends SherlockActivity {
    TextView previewText; // 手写板占位符
    PaintSliderView paintSlider; // 手写
    RadioGroup layoutGroup, previewSizeGroup; // 布局容器, 预览大小容器
    RadioButton horizontalRadio, verticalRadio, smallRadio, generalRadio, bigRadio;
    ToggleButton magicPenSwitch; // 魔法笔切换
    View fontSizeSettingView, fontColorSettingView;
    LinearLayout fontSizeContainer, fontColorContainer;
    /**
     * Child i of each button row shows value i of its array, since the rows are built in array
     * order; an index stays 0 when no value matches.
     */
    int selectedSizeIndex, selectedColorIndex;
    /**
     * Size thresholds for the preview radio, set by updateSizeSelection for the current layout;
     * currentSize is the stored font size.
     */
    int bigSize, smallSize, generalSize, currentSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Themes.theme);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
        setContentView(R.layout.setting_font);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_default_font);

        fontSizeSettingView = findViewById(R.id.sub_font_size_setting);
        fontSizeContainer = (LinearLayout) findViewById(R.id.sub_font_size_setting_container);
        fontColorSettingView = findViewById(R.id.sub_font_color_setting);
        fontColorContainer = (LinearLayout) findViewById(R.id.sub_font_color_setting_container);

        // Set 0 is selected before getCurrentValue and getCurrentId read from it.
        FontSettings.getInstance().selectSet(0);
        previewText = (TextView) findViewById(R.id.handwrite_paint);

        paintSlider = (PaintSliderView) findViewById(R.id.handwrite_paint_slider);
        layoutGroup = (RadioGroup) findViewById(R.id.layout_panel);
        horizontalRadio = (RadioButton) findViewById(R.id.radio_horizontal);
        verticalRadio = (RadioButton) findViewById(R.id.radio_vertical);
        previewSizeGroup = (RadioGroup) findViewById(R.id.preview_size);
        smallRadio = (RadioButton) findViewById(R.id.radio_small);
        generalRadio = (RadioButton) findViewById(R.id.radio_general);
        bigRadio = (RadioButton) findViewById(R.id.radio_big);
        magicPenSwitch = (ToggleButton) findViewById(R.id.magic_pen_switch);

        // 初始化手写尺寸
        currentSize = SettingsManager.getInstance().getFontSize();
        // This runs before previewSizeGroup gets its listener, so the radio it checks writes
        // nothing back.
        updateSizeSelection();

        // 初始化魔法笔
        boolean isMagic = SettingsManager.getInstance().isMagicPenOn();
        magicPenSwitch.setChecked(isMagic);
        // The toggle's text sits on the right when the pen is on and on the left when off.
        magicPenSwitch.setGravity(isMagic ? (Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                : (Gravity.LEFT | Gravity.CENTER_VERTICAL));
        // 初始化布局
        if (SettingsManager.getInstance().getLayout() == 0) {
            verticalRadio.setChecked(true);
        } else {
            horizontalRadio.setChecked(true);
        }
        // 默认不显示手写板
        if (paintSlider != null) {
            paintSlider.setVisibility(View.GONE);
        }
        
        int cfg = FontSettings.getInstance().getCurrentValue();
        // Size comes from the top 8 bits, which >>> 24 gives as 0 to 255; colour comes from the
        // RGB part.
        int size = FontSettings.sizeFromAlpha(cfg >>> 24);
        int color = FontSettings.colorFromRgb(ColorUtil.getRgb(cfg));
        // The last matching index wins.
        for (int i = 0; i < FontSettings.sizeValues.length; i++) {
        	if (size == FontSettings.sizeValues[i]) {
        		selectedSizeIndex = i;
        	}
        }
        for (int i = 0; i < FontSettings.colorValues.length; i++) {
        	if (color == FontSettings.colorValues[i]) {
        		selectedColorIndex = i;
        	}
        }
        
        // A row is built only when its views exist and its value array is non-empty.
        if (fontSizeSettingView != null && fontSizeContainer != null
        		&& FontSettings.sizeValues != null && FontSettings.sizeValues.length > 0) {
        	for (int sizeValue : FontSettings.sizeValues) {
        		// Inflated with no root, so the button gets the container's default layout params
        		// from addView.
        		FontSizeSetButton button = (FontSizeSetButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.font_size_set_button, null);
        		fontSizeContainer.addView(button);
        		button.setSize(sizeValue);
        		button.setOnClickListener(fontSizeClickListener);
        		// Only the button whose value equals the stored size starts focused.
        		if (button.getSize() == size) {
        			button.setFocus(true);
        		} else {
        			button.setFocus(false);
        		}
        	}
        }
        
        if (fontColorSettingView != null && fontColorContainer != null
        		&& FontSettings.colorValues != null && FontSettings.colorValues.length > 0) {
        	for (int colorValue : FontSettings.colorValues) {
        		ColorSetButton button = (ColorSetButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.font_color_set_button, null);
        		fontColorContainer.addView(button);
        		button.setColor(colorValue);
        		button.setOnClickListener(fontColorClickListener);
        		if (button.getColor() == color) {
        			button.setFocus(true);
        		} else {
        			button.setFocus(false);
        		}
        	}
        }

        // 设置预览区域监听
        if (previewText != null) {
            previewText.setOnClickListener(previewClickListener);
        }
        // 尺寸变动监听
        previewSizeGroup.setOnCheckedChangeListener(previewSizeChangeListener);
        // 布局变化监听
        layoutGroup.setOnCheckedChangeListener(layoutChangeListener);
        // 魔法笔监听
        magicPenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles the stored value and ignores isChecked. setChecked to a state the button
                // already has fires no second callback.
                boolean isMagic = SettingsManager.getInstance().isMagicPenOn();
                magicPenSwitch.setChecked(!isMagic);
                if (isMagic) {
                    magicPenSwitch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    magicPenSwitch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                // The flipped value is stored after the toggle's look is updated.
                SettingsManager.getInstance().setMagicPen(!isMagic);
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener previewSizeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any id other than small or general maps to the big size; currentSize is then re-read
            // from the store.
            if (checkedId == R.id.radio_small) {
            	SettingsManager.getInstance().setFontSize(smallSize);
            } else if (checkedId == R.id.radio_general) {
            	SettingsManager.getInstance().setFontSize(generalSize);
            } else {
            	SettingsManager.getInstance().setFontSize(bigSize);
            }
            currentSize = SettingsManager.getInstance().getFontSize();
        }
    };

    private RadioGroup.OnCheckedChangeListener layoutChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching layout rescales the size by 1.5 to horizontal and by about 2/3 back,
            // rounded: 20 becomes 30, and 30 returns to 20.
            if (checkedId == R.id.radio_horizontal) {
                SettingsManager.getInstance().setLayout(1);
                currentSize = Math.round(currentSize * 1.5F);
            } else {
                SettingsManager.getInstance().setLayout(0);
                currentSize = Math.round(currentSize * 0.6666667F);
            }
            SettingsManager.getInstance().setFontSize(currentSize);
            // If this checks a different radio, previewSizeChangeListener fires and stores that
            // radio's preset size in place of the rescaled one.
            updateSizeSelection();
        }
    };

    private void updateSizeSelection() {
        // Layout 1 takes the thresholds from the Alt getters.
        if (SettingsManager.getInstance().getLayout() == 1) {
        	bigSize = SettingsManager.getInstance().getBigSizeAlt();
        	smallSize = SettingsManager.getInstance().getSmallSizeAlt();
        	generalSize = SettingsManager.getInstance().getGeneralSizeAlt();
        } else {
        	bigSize = SettingsManager.getInstance().getBigSize();
        	smallSize = SettingsManager.getInstance().getSmallSize();
        	generalSize = SettingsManager.getInstance().getGeneralSize();
        }
        // With small 16 and big 32, a size of 32 or more checks big, 17 to 31 general, 16 or less
        // small.
        if (currentSize >= bigSize) {
			bigRadio.setChecked(true);
		} else if (currentSize > smallSize && currentSize < bigSize) {
			generalRadio.setChecked(true);
		} else if (currentSize <= smallSize) {
			smallRadio.setChecked(true);
		}
    }
    
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener fontSizeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof FontSizeSetButton) {
				// The size is saved for the current set, the previous button is unfocused by its
				// child index, and the index is recomputed from the new size.
				int size = ((FontSizeSetButton) v).getSize();
				int setId = FontSettings.getInstance().getCurrentId();
		        FontSettings.getInstance().saveValue(setId, "size", size);
		        
		        ((FontSizeSetButton) fontSizeContainer.getChildAt(selectedSizeIndex)).setFocus(false);
		        
		        ((FontSizeSetButton) v).setFocus(true);

		        for (int i = 0; i < FontSettings.sizeValues.length; i++) {
		        	if (size == FontSettings.sizeValues[i]) {
		        		selectedSizeIndex = i;
		        	}
		        }
			}
		}
	};
	
	private View.OnClickListener fontColorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof ColorSetButton) {
				int color = ((ColorSetButton) v).getColor();
				// With custom colour on, the colour goes only to SettingsManager; FontSettings and
				// button focus stay unchanged.
				if (SettingsManager.getInstance().isCustomColorEnabled()) {
					SettingsManager.getInstance().setCustomColor(color);
				} else {
					int setId = FontSettings.getInstance().getCurrentId();
			        FontSettings.getInstance().saveValue(setId, "color", color);

			        ((ColorSetButton) fontColorContainer.getChildAt(selectedColorIndex)).setFocus(false);
			        
			        ((ColorSetButton) v).setFocus(true);

			        for (int i = 0; i < FontSettings.colorValues.length; i++) {
			        	if (color == FontSettings.colorValues[i]) {
			        		selectedColorIndex = i;
			        	}
			        }
				}
			}
		}
	};

    private View.OnClickListener previewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (paintSlider == null) {
            	return;
            }
            boolean isHidden = paintSlider == null ? false 
            		: paintSlider.getVisibility() != View.VISIBLE;
            // The slider is shown only when it is hidden; a click while it is visible does
            // nothing.
            if (isHidden) {
            	paintSlider.show();
            }
        }
    };

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            // Home/up closes the screen; other items go to the superclass.
            return false;
        default:
        	return super.onOptionsItemSelected(item);
		}
	}
}
