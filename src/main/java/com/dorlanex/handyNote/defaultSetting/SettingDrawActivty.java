/*
 * Settings screen for the default free-draw pen, with grids for brush, colour and width. onCreate
 * reads one packed int for setting slot 0 from DrawSettings and splits it into the three
 * highlighted indices. A click stores the chosen index under the key "brush", "color" or "width"
 * and refreshes the grids. The selected index fields are written by the click listeners and read
 * by the adapters' getView to pick the highlighted cell. The width grid's items come from
 * getBrushWidths, which reads the brush from the stored value, so the brush listener refreshes it
 * too.
 */
package com.dorlanex.handyNote.defaultSetting;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorlanex.handyNote.panel.view.freedraw.BrushWidthView;

import unnamed.ColorIndexUtil;
import unnamed.DensityUtil;
import unnamed.DrawSettings;
import unnamed.R;
import unnamed.Themes;

public class SettingDrawActivty extends SherlockActivity {
    GridView brushGrid, colorGrid, widthGrid;
    BrushAdapter brushAdapter;
    ColorAdapter colorAdapter;
    WidthAdapter widthAdapter;
    /**
     * Index of the highlighted item in each grid.
     */
    int selectedBrush, selectedColor, selectedWidth;
    /**
     * Setting slot used in every DrawSettings read and write here; it stays 0.
     */
    int settingType = 0;
    int currentSetting = 0;
    /**
     * Grid cell size in pixels, 48dp converted in onCreate.
     */
    int itemHeight, itemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(Themes.theme);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
        setContentView(R.layout.setting_draw);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_free_draw);

        itemWidth = DensityUtil.getInstance(getApplicationContext()).dpToPx(48);
        itemHeight = DensityUtil.getInstance(getApplicationContext()).dpToPx(48);

        currentSetting = DrawSettings.getInstance().getValue(settingType);
        // The brush index is the bits above BRUSH_SHIFT; >>> shifts in zeros, so a set top bit
        // does not make it negative.
        selectedBrush = currentSetting >>> ColorIndexUtil.BRUSH_SHIFT;
        selectedColor = ColorIndexUtil.colorIndex(currentSetting);
        selectedWidth = ColorIndexUtil.widthIndex(currentSetting);

        brushGrid = (GridView) findViewById(R.id.brushList);
        colorGrid = (GridView) findViewById(R.id.colorList);
        widthGrid = (GridView) findViewById(R.id.widthList);
        // Each grid is optional; its adapter and listener are made only if the layout has it,
        // which is why the colour and width listeners can use their own adapters without null
        // checks.
        if (brushGrid != null) {
            brushAdapter = new BrushAdapter(getApplicationContext());
            brushGrid.setAdapter(brushAdapter);
            brushGrid.setOnItemClickListener(brushClickListener);
        }

        if (colorGrid != null) {
            colorAdapter = new ColorAdapter(getApplicationContext());
            colorGrid.setAdapter(colorAdapter);
            colorGrid.setOnItemClickListener(colorClickListener);
        }

        if (widthGrid != null) {
            widthAdapter = new WidthAdapter(getApplicationContext());
            widthGrid.setAdapter(widthAdapter);
            widthGrid.setOnItemClickListener(widthClickListener);
        }
    }

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener brushClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The brush grid redraws to move its highlight; the width grid redraws because its
            // count and strokes come from getBrushWidths.
            selectedBrush = position;
            DrawSettings.getInstance().saveValue(settingType, "brush", position);
            if (brushAdapter != null) {
                brushAdapter.notifyDataSetChanged();
            }
            if (widthAdapter != null) {
                widthAdapter.notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemClickListener colorClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the colour index, then redraws the colour grid and the width grid.
            selectedColor = position;
            DrawSettings.getInstance().saveValue(settingType, "color", position);
            colorAdapter.notifyDataSetChanged();
            if (widthAdapter != null) {
                widthAdapter.notifyDataSetChanged();
            }
        }
    };

    private AdapterView.OnItemClickListener widthClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedWidth = position;
            DrawSettings.getInstance().saveValue(settingType, "width", position);
            widthAdapter.notifyDataSetChanged();
        }
    };

    public final class BrushAdapter extends BaseAdapter {
        private Context context;

        public BrushAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null observers are ignored; the framework's Observable.unregisterObserver throws
         * IllegalArgumentException for null.
         */
        public final void unregisterDataSetObserver(DataSetObserver observer) {
            if (null != observer) {
                super.unregisterDataSetObserver(observer);
            }
        }

        public final int getCount() {
            // One cell per brush icon; getItem and getItemId both return the position.
            return DrawSettings.brushIcons.length;
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            // A new cell is made only when no recycled view is given.
            if (convertView == null) {
                iv = new ImageView(context);
                iv.setLayoutParams(new GridView.LayoutParams(itemWidth, itemHeight));
                iv.setAdjustViewBounds(false);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                iv = (ImageView) convertView;
            }
            // A recycled cell is fully reset here: image, then background and padding in the
            // branch below, since it may have been the highlighted one.
            iv.setImageResource(DrawSettings.brushIcons[position]);
            if (selectedBrush == position) {
            	iv.setBackgroundResource(R.drawable.bnt_bg_hover);
            	// The highlighted cell also becomes the grid's selected position.
            	brushGrid.setSelection(position);
            	brushGrid.setSelected(true);
            } else {
            	iv.setBackgroundDrawable(null);
            	iv.setPadding(0, 0, 0, 0);
            }
            return iv;
        }
    }

    public final class ColorAdapter extends BaseAdapter {
        private Context context;

        public ColorAdapter(Context context) {
            this.context = context;
        }

        public final void unregisterDataSetObserver(DataSetObserver observer) {
            if (null != observer) {
                super.unregisterDataSetObserver(observer);
            }
        }

        public final int getCount() {
            return DrawSettings.colorArray.length;
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            if (convertView == null) {
                iv = new ImageView(context);
                iv.setLayoutParams(new GridView.LayoutParams(itemWidth, itemHeight));
                iv.setAdjustViewBounds(false);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                iv = (ImageView) convertView;
            }
            // colorArray holds image resource ids, drawn like the brush icons.
            iv.setImageResource(DrawSettings.colorArray[position]);
            if (selectedColor == position) {
            	iv.setBackgroundResource(R.drawable.bnt_bg_hover);
            } else {
            	iv.setBackgroundDrawable(null);
            	iv.setPadding(0, 0, 0, 0);
            }
            return iv;
        }
    }

    public final class WidthAdapter extends BaseAdapter {
        private Context context;

        public WidthAdapter(Context context) {
            this.context = context;
        }

        public final void unregisterDataSetObserver(DataSetObserver observer) {
            if (null != observer) {
                super.unregisterDataSetObserver(observer);
            }
        }

        public final int getCount() {
            // The count follows the widths for the stored brush; 0 when there are none.
            float[] widths = getBrushWidths();
            return widths != null ? widths.length : 0;
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            BrushWidthView iv;
            if (convertView == null) {
                // A new cell is sized by BrushWidthView's own viewWidth and viewHeight.
                iv = new BrushWidthView(context, getBrushWidths()[position]);
                iv.setLayoutParams(new GridView.LayoutParams(iv.viewWidth, iv.viewHeight));
            } else {
                iv = (BrushWidthView) convertView;
            }
            // The stroke is set on every call, since a recycled cell may show another width.
            iv.setStrokeWidth(getBrushWidths()[position]);
            if (selectedWidth == position) {
            	iv.setBackgroundResource(R.drawable.bnt_bg_hover);
            	widthGrid.setSelection(position);
            	widthGrid.setSelected(true);
            } else {
            	iv.setBackgroundDrawable(null);
            	iv.setPadding(0, 0, 0, 0);
            }
            return iv;
        }
    }

    public final float[] getBrushWidths() {
        // The brush comes from the stored value, not from selectedBrush, and widthsFor maps it to
        // its list of widths.
        return DrawSettings.widthsFor(DrawSettings.getInstance().getValue(settingType) >>> ColorIndexUtil.BRUSH_SHIFT);
    }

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
