package com.dorlanex.handyNote.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.ParcelableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlanex.handyNote.defaultSetting.SettingDrawActivty;
import com.dorlanex.handyNote.defaultSetting.SettingFontActivty;
import com.dorlanex.handyNote.freedraw3.FreeDrawLocater;
import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.BSPageView;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchModel;

import java.util.List;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CommandManager;
import unnamed.DragController;
import unnamed.DropTarget;
import unnamed.DropTargetRegistry;
import unnamed.KeyboardUtils;
import unnamed.MenuAction;
import unnamed.PageEditorHost;
import unnamed.PanelController;
import unnamed.R;
import unnamed.SelectionManager;
import unnamed.SliderPanel;

/**
 * The editor: a toolbar of tool modes, undo, redo and the default settings above one page, which
 * sits in its vertical and horizontal scroll views. Pages, tools and menus reach it through
 * AppContext.
 */
public class BSActivity extends Activity implements PageEditorHost {
    /** The running editor, or null. */
    public static BSActivity instance;

    /** Tool modes on the toolbar, each with its label. */
    static final int[][] TOOLS = {
            { 0, R.string.tool_select }, { 19, R.string.tool_move }, { 8, R.string.tool_lasso },
            { 41, R.string.tool_free_lasso }, { 6, R.string.tool_gesture } };

    /** Follows a dragged object over the drop targets; null while there is none. */
    public DragController gestureHandler;

    public DropTargetRegistry dropTargetRegistry = new DropTargetRegistry();

    private BSPageView page;
    private LinearLayout toolbar;
    private String panelKey;

    /** Removes the target from the running editor's registry, if an editor runs. */
    public static void unregisterDropTarget(DropTarget target) {
        if (instance != null && instance.dropTargetRegistry != null) {
            instance.dropTargetRegistry.unregister(target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Loading MenuAction registers every menu's actions with MenuRegistry.
        MenuAction.hideAll();
        setContentView(R.layout.editor);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Container model = new Container();
        model.width = dm.widthPixels;
        model.height = dm.heightPixels;
        page = new BSPageView(this, model);
        VScrollView vScrollView = new VScrollView(this);
        HScrollView hScrollView = new HScrollView(this);
        hScrollView.addView(page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vScrollView.addView(hScrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.setTag(R.id.vscrollObj, vScrollView);
        page.setTag(R.id.hscrollObj, hScrollView);
        ((ViewGroup) findViewById(R.id.page_area)).addView(vScrollView);
        AppContext.setCurrentPage(page);

        for (final int[] tool : TOOLS) {
            addToolbarButton(tool[1], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.getToolState().changeMode(tool[0], true, false);
                    for (int i = 0; i < TOOLS.length; i++) {
                        toolbar.getChildAt(i).setSelected(TOOLS[i][0] == tool[0]);
                    }
                }
            }).setSelected(tool[0] == 0);
        }
        addToolbarButton(R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandManager.getInstance().undo();
            }
        });
        addToolbarButton(R.string.redo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandManager.getInstance().redo();
            }
        });
        addToolbarButton(R.string.title_free_draw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BSActivity.this, SettingDrawActivty.class));
            }
        });
        addToolbarButton(R.string.title_default_font, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BSActivity.this, SettingFontActivty.class));
            }
        });
    }

    private Button addToolbarButton(int label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setBackgroundResource(R.drawable.tool_button);
        button.setOnClickListener(listener);
        toolbar.addView(button);
        return button;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            AppContext.setCurrentPage(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public SliderPanel getPanel() {
        return null;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearSelection() {
        page.getManager().deselectAll();
    }

    @Override
    public boolean isSelectionActive() {
        return page.getManager().hasSelection();
    }

    @Override
    public BSControl getSelectedControl() {
        CheckBoxHolder first = SelectionManager.getFirstSelected();
        return first != null ? first.getControl() : null;
    }

    @Override
    public void refreshSelection() {
        page.invalidate();
    }

    @Override
    public void setPageHSliderCurrPosition(int pos) {
    }

    @Override
    public void setPageHSliderMax(int max) {
    }

    @Override
    public void setPageVSliderCurrPosition(int pos) {
    }

    @Override
    public void setPageVSliderMax(int max) {
    }

    @Override
    public void setPanelHandler(boolean newFlag) {
    }

    @Override
    public void setTextButtons() {
    }

    @Override
    public boolean isModified() {
        return AppContext.isModified();
    }

    @Override
    public void saveState() {
    }

    @Override
    public void restoreState() {
    }

    @Override
    public long getTimestamp() {
        return page.getToolState().getTimestamp();
    }

    @Override
    public void selectControl(BSControl control) {
    }

    @Override
    public void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void applySpans(List<ParcelableSpan> spans) {
    }

    @Override
    public void applySketch(SamsuangSketchModel sketch) {
    }

    @Override
    public void recordEvent(String event, long timestamp) {
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void setMode(int mode) {
        page.getToolState().changeMode(mode, true, false);
    }

    @Override
    public void addObject(CheckBoxHolder holder) {
        page.attachObject(holder);
        AppContext.setModified(true);
    }

    @Override
    public void applyTiming(long dx, boolean dy, boolean maxMenuItemCount) {
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setVisibleFlag(boolean visible) {
    }

    @Override
    public void setColor(int color) {
    }

    @Override
    public void removeObject(CheckBoxHolder holder) {
        page.detachObject(holder);
        AppContext.setModified(true);
    }

    @Override
    public void setControlPanel(String panelKey) {
        this.panelKey = panelKey;
    }

    @Override
    public void openSubMenu(String menuKey) {
    }

    @Override
    public void setFontSize(int size) {
    }

    @Override
    public MagnifierFreeDrawView getDrawView() {
        return null;
    }

    @Override
    public SamsuangSketchModel getSketchModel(String key) {
        return null;
    }

    @Override
    public void setStrokeWidth(int width) {
    }

    @Override
    public FreeDrawLocater getLocater() {
        return null;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setRotation(int degree) {
    }

    @Override
    public View getCanvasView() {
        return page;
    }

    @Override
    public Rect getViewport() {
        Rect viewport = new Rect();
        page.getGlobalVisibleRect(viewport);
        return viewport;
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public boolean isPanelShown() {
        return panelKey != null;
    }

    @Override
    public void onPageLoaded() {
        page.onLoad();
    }

    @Override
    public void onPageUnloaded() {
        page.onUnload();
    }

    @Override
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public PanelController getPanelController() {
        return null;
    }
}
