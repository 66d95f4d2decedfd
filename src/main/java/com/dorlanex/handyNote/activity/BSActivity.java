/*
 * Builds the note editor screen and answers the PageEditorHost calls that tools, menus and pages
 * make back into it. onCreate nests the page in a horizontal and then a vertical scroll view
 * inside a gesture overlay, then adds the control panel and a magnifier drawing pad, and opens an
 * untitled document onto the page's model. The static instance and AppContext's current page both
 * point at the running editor until onDestroy clears them. The toolbar buttons built from TOOLS
 * change the page's tool mode and light exactly one tool button. onActivityResult hands the
 * results of picker and editor activities to the handler that asked for them.
 */
package com.dorlanex.handyNote.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.ParcelableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlanex.handyNote.defaultSetting.SettingDrawActivty;
import com.dorlanex.handyNote.defaultSetting.SettingFontActivty;
import com.dorlanex.handyNote.freedraw3.FreeDrawLocater;
import com.dorlanex.handyNote.gesture.BSGesture;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.tools.CreateImageHandler;
import com.dorlanex.handyNote.tools.CreateVedioHandler;
import com.dorlanex.handyNote.tools.PointerHandleManager;
import com.dorlanex.handyNote.tools.RecognizedDrawHandler;
import com.dorlanex.handyNote.widget.BSPageView;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;
import com.dorlanex.handyNote.widget.contact.ContactModel;
import com.dorlanex.handyNote.widget.contact.ContactView;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchModel;

import java.util.List;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.ColorUtil;
import unnamed.CommandManager;
import unnamed.ContactPicker;
import unnamed.DragController;
import unnamed.DropTarget;
import unnamed.DropTargetRegistry;
import unnamed.KeyboardUtils;
import unnamed.MenuAction;
import unnamed.ObjectClipboard;
import unnamed.PageEditorHost;
import unnamed.PageManager;
import unnamed.PanelController;
import unnamed.PointerAware;
import unnamed.PropertyCommand;
import unnamed.R;
import unnamed.SelectionManager;
import unnamed.SliderPanel;
import unnamed.StringUtil;
import unnamed.ThemeStore;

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
            { 41, R.string.tool_free_lasso }, { 6, R.string.tool_gesture }, { 27, R.string.tool_shape }, { 39, R.string.tool_text },
            { 28, R.string.tool_image }, { 29, R.string.tool_icon }, { 35, R.string.tool_video }, { 38, R.string.tool_web },
            { 45, R.string.tool_widget }, { 5, R.string.tool_free_draw }, { 36, R.string.tool_free_draw_magnifier },
            { 24, R.string.tool_handwriting_box }, { 43, R.string.tool_handwrite } };

    /**
     * The same registry is given to gestureHandler below, and the static unregisterDropTarget
     * reaches it through instance.
     */
    public DropTargetRegistry dropTargetRegistry = new DropTargetRegistry();

    /** Follows a dragged object over the drop targets. */
    public DragController gestureHandler = new DragController(dropTargetRegistry);

    /**
     * The one page being edited; its ToolState holds the current tool mode that the gesture
     * listener, setMode and getTimestamp read.
     */
    private BSPageView page;
    private GestureOverlayView gestureOverlay;
    private LinearLayout toolbar;
    private TextToolbar textToolbar;
    private ControlPanel controlPanel;
    /** The magnified free-drawing pad of mode 36, over the bottom of the page. */
    private MagnifierFreeDrawView drawView;
    /**
     * Created once per editor and handed out unchanged by getLocater.
     */
    private final FreeDrawLocater locater = new FreeDrawLocater();
    /** The sketch sent to the sketch editor, until its result comes back. */
    private SamsuangSketchModel editedSketch;

    /** Request code of a sketch sent to the sketch editor. */
    static final int REQUEST_SKETCH = 2014;

    /** Removes the target from the running editor's registry, if an editor runs. */
    public static void unregisterDropTarget(DropTarget target) {
        // Does nothing when no editor runs, which is the case before onCreate and after onDestroy
        // has cleared instance.
        if (instance != null && instance.dropTargetRegistry != null) {
            instance.dropTargetRegistry.unregister(target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code run during the rest of onCreate can already reach this editor through
        // instance.
        instance = this;
        // The template catalogue loads when the app starts.
        ThemeStore.getInstance();
        // Loading MenuAction registers every menu's actions with MenuRegistry.
        MenuAction.hideAll();
        setContentView(R.layout.editor);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        textToolbar = new TextToolbar(this);
        ((ViewGroup) findViewById(R.id.page_area).getParent()).addView(textToolbar, 1);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Container model = new Container();
        // The page's model starts at the display size in pixels; for example, a 1080 by 1920
        // screen gives a 1080 by 1920 page.
        model.width = dm.widthPixels;
        model.height = dm.heightPixels;
        page = new BSPageView(this, model);
        VScrollView vScrollView = new VScrollView(this);
        HScrollView hScrollView = new HScrollView(this);
        hScrollView.addView(page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vScrollView.addView(hScrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tags let code that holds only the page find the two scroll views around it.
        page.setTag(R.id.vscrollObj, vScrollView);
        page.setTag(R.id.hscrollObj, hScrollView);
        // The gesture overlay over the page takes the strokes drawn with the gesture tool (mode 6).
        gestureOverlay = new GestureOverlayView(this);
        gestureOverlay.setGestureColor(ColorUtil.getDefaultColor());
        gestureOverlay.addView(vScrollView);
        gestureOverlay.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
            @Override
            public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
                // The stroke goes to whatever tool is registered for the current mode, and only a
                // RecognizedDrawHandler uses it; with any other tool the gesture is dropped.
                PointerAware tool = PointerHandleManager.getPointerAware(page.getToolState().getMode(), page);
                if (tool instanceof RecognizedDrawHandler) {
                    ((RecognizedDrawHandler) tool).onGesturePerformed(overlay, new BSGesture(gesture));
                }
            }
        });
        // Starts disabled to match the initial mode 0, which is the selected button below; setMode
        // enables the overlay only for mode 6.
        gestureOverlay.setEnabled(false);
        ((ViewGroup) findViewById(R.id.page_area)).addView(gestureOverlay);
        // Set before the control panel and PageManager.open run, so anything they reach through
        // AppContext sees this page.
        AppContext.setCurrentPage(page);
        controlPanel = new ControlPanel((FrameLayout) findViewById(R.id.page_area));
        drawView = new MagnifierFreeDrawView(this);
        drawView.setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.page_area)).addView(drawView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.magnifier_pad_height),
                Gravity.BOTTOM));
        // The untitled document is opened onto the page's own model, so the page shows it without
        // being rebuilt.
        PageManager.open(new DocumentDao(getString(R.string.document_untitled)), page.getPageModel());

        // The tool buttons are added before any other button, so toolbar child i is TOOLS[i]; the
        // selection loop relies on this. For example, tapping the shape tool (mode 27, position 5)
        // selects child 5 and clears children 0 to 15, while the undo and later buttons at
        // positions 16 and up are never touched.
        for (final int[] tool : TOOLS) {
            addToolbarButton(tool[1], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMode(tool[0]);
                    for (int i = 0; i < TOOLS.length; i++) {
                        toolbar.getChildAt(i).setSelected(TOOLS[i][0] == tool[0]);
                    }
                }
            }).setSelected(tool[0] == 0);
        }
        // Undo and redo step through the shared CommandManager history, which also holds the
        // sketch and stroke changes made elsewhere.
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
        addToolbarButton(R.string.paste_objects, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectClipboard.paste(page);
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

    /**
     * Returns the new button so the caller can set its starting selection; each call appends to
     * the end of the toolbar.
     */
    private Button addToolbarButton(int label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setSingleLine(true);
        button.setBackgroundResource(R.drawable.tool_button);
        button.setOnClickListener(listener);
        toolbar.addView(button);
        return button;
    }

    @Override
    protected void onDestroy() {
        // Menus are hidden before the activity is torn down.
        MenuAction.hideAll();
        super.onDestroy();
        // Only clears the static references if they still point at this activity, so an editor
        // created before this one is destroyed keeps its registration.
        if (instance == this) {
            instance = null;
            AppContext.setCurrentPage(null);
        }
    }

    /**
     * Hands the results of the other apps on: a picked picture or video, a contact, an edited
     * sketch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that is not RESULT_OK is ignored, whatever its request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CreateImageHandler.REQUEST_CODE) {
            CreateImageHandler.onImagePicked(data);
        } else if (requestCode == CreateVedioHandler.REQUEST_CODE) {
            CreateVedioHandler.onVideoPicked(this, data);
        } else if (requestCode == 2011) {
            // The contact result is matched by ContactPicker to the ContactView that
            // setControlPanel stored in lastContactView.
            ContactPicker.handleContactResult(data);
        } else if (requestCode == REQUEST_SKETCH && editedSketch != null) {
            // Used only while applySketch has left editedSketch set. If the editing app returns no
            // URI, the sketch's own show URI is written back. The change runs as a PropertyCommand
            // on the first selected object, so it can be undone.
            Uri edited = data != null && data.getData() != null ? data.getData() : Uri.parse(editedSketch.getShowUri());
            CommandManager.getInstance().execute(new PropertyCommand(SelectionManager.getFirstSelected(),
                    editedSketch, "imageUri", edited.toString()));
            // Cleared so a later result with the same code does not change the sketch again.
            editedSketch = null;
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
        // Null when nothing is selected; otherwise the control of the first selected holder.
        CheckBoxHolder first = SelectionManager.getFirstSelected();
        return first != null ? first.getControl() : null;
    }

    @Override
    public void refreshSelection() {
        // A refresh only repaints the page; the selection itself is not changed.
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
        textToolbar.reset();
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
        // The timestamp comes from the page's tool state, not from this activity.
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
        textToolbar.applySpans(spans);
    }

    @Override
    public void applySketch(SamsuangSketchModel sketch) {
        // A sketch with no show URI has nothing to hand to an editor, so the call does nothing.
        if (sketch == null || StringUtil.isEmpty(sketch.getShowUri())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(Uri.parse(sketch.getShowUri()), "image/*");
        // The flags let the receiving editor read the image and write its result back to the same
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no app handles ACTION_EDIT, this throws before editedSketch is set, so nothing
            // waits for a result and only the toast appears.
            startActivityForResult(intent, REQUEST_SKETCH);
            editedSketch = sketch;
        } catch (Exception e) {
            Toast.makeText(this, R.string.tip_file_notOpen, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recordEvent(String event, long timestamp) {
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
    }

    @Override
    /** The text menu passes the font size it set. */
    public void showFontSize(float size) {
        textToolbar.showFontSize(size);
    }

    @Override
    public void setMode(int mode) {
        // The mode change goes to the page's tool state, which the gesture listener reads to
        // choose its tool.
        page.getToolState().changeMode(mode, true, false);
        // Only the gesture tool's mode lets the overlay take strokes.
        gestureOverlay.setEnabled(mode == 6);
    }

    @Override
    public void addObject(CheckBoxHolder holder) {
        // Both adding and removing an object mark the document modified in AppContext, which
        // isModified reports.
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
        // Two panel keys start other apps instead of showing a panel: the image resource key opens
        // the image picker, and the contact settings key opens the contact picker, but only when
        // the first selected object is a ContactView, which is remembered for onActivityResult.
        // Every other key is inflated by ControlPanel.show.
        if (HandyNoteImageObject.RESOURCE_PANEL_KEY.equals(panelKey)) {
            CreateImageHandler.pickImage(this);
        } else if (ContactModel.SETTING_PANEL_KEY.equals(panelKey)) {
            CheckBoxHolder selected = SelectionManager.getFirstSelected();
            if (selected instanceof ContactView) {
                ContactPicker.lastContactView = (ContactView) selected;
                ContactPicker.startContactPicker(this);
            }
        } else {
            controlPanel.show(panelKey);
        }
    }

    @Override
    public void openSubMenu(String menuKey) {
        textToolbar.openSubMenu(menuKey);
    }

    @Override
    /** The text menu passes the text colour it set. */
    public void showTextColor(int color) {
        textToolbar.showTextColor(color);
    }

    @Override
    public MagnifierFreeDrawView getDrawView() {
        return drawView;
    }

    @Override
    public SamsuangSketchModel getSketchModel(String key) {
        return null;
    }

    @Override
    /** The text menu passes the highlight colour it set. */
    public void showHighlight(int color) {
        textToolbar.showHighlight(color);
    }

    @Override
    public FreeDrawLocater getLocater() {
        return locater;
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
        // Filled with the part of the page currently visible in window coordinates, as clipped by
        // the scroll views around it.
        Rect viewport = new Rect();
        page.getGlobalVisibleRect(viewport);
        return viewport;
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public boolean isPanelShown() {
        // True while ControlPanel holds an inflated panel, that is, from show until hide.
        return controlPanel.isEnabled();
    }

    @Override
    public void onPageLoaded() {
        // Loading and unloading are passed straight to the page view.
        page.onLoad();
    }

    @Override
    public void onPageUnloaded() {
        page.onUnload();
    }

    @Override
    public View getContentView() {
        // Answers the window's root content frame, not the page area.
        return findViewById(android.R.id.content);
    }

    @Override
    public PanelController getPanelController() {
        // The same ControlPanel that setControlPanel and isPanelShown use.
        return controlPanel;
    }
}
