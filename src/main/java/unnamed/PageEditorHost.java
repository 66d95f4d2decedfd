/*
 * Interface through which the page editor is reached: panels and menus, toolbar and keyboard, the
 * selected control, scroll sliders, saved state, page load and lifecycle callbacks, and the draw
 * and sketch views. It has no behaviour of its own.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.ParcelableSpan;
import android.view.View;

import com.dorlanex.handyNote.freedraw3.FreeDrawLocater;
import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.samsung.sketch.SamsuangSketchModel;

import java.util.List;

public abstract interface PageEditorHost
{
  public abstract SliderPanel getPanel();

  public abstract void hideKeyboard();

  public abstract void hideToolbar();

  public abstract void showToolbar();

  public abstract void clearSelection();

  public abstract boolean isSelectionActive();

  public abstract BSControl getSelectedControl();

  public abstract void refreshSelection();

  /**
   * The horizontal and vertical sliders each take a position and a maximum set separately.
   */
  public abstract void setPageHSliderCurrPosition(int pos);

  public abstract void setPageHSliderMax(int max);

  public abstract void setPageVSliderCurrPosition(int pos);

  public abstract void setPageVSliderMax(int max);

  public abstract void setPanelHandler(boolean newFlag);

  public abstract void setTextButtons();

  public abstract boolean isModified();

  /**
   * Declared as a pair with restoreState.
   */
  public abstract void saveState();

  public abstract void restoreState();

  public abstract long getTimestamp();

  public abstract void selectControl(BSControl control);

  public abstract void showDialog(Context context, String title, String message);

  public abstract void applySpans(List<ParcelableSpan> spans);

  public abstract void applySketch(SamsuangSketchModel sketch);

  public abstract void recordEvent(String event, long timestamp);

  public abstract void setEnabledFlag(boolean enabled);

  public abstract void showFontSize(float size);

  public abstract void setMode(int mode);

  public abstract void addObject(CheckBoxHolder holder);

  public abstract void applyTiming(long dx, boolean dy, boolean maxMenuItemCount);

  public abstract void onResume();

  public abstract void setTitle(String title);

  public abstract void setVisibleFlag(boolean visible);

  public abstract void setColor(int color);

  /**
   * Counterpart of addObject.
   */
  public abstract void removeObject(CheckBoxHolder holder);

  /** Opens the control panel registered under the key (an object's settings or resource panel). */
  public abstract void setControlPanel(String panelKey);

  public abstract void openSubMenu(String menuKey);

  public abstract void showTextColor(int color);

  public abstract MagnifierFreeDrawView getDrawView();

  public abstract SamsuangSketchModel getSketchModel(String key);

  public abstract void showHighlight(int color);

  public abstract FreeDrawLocater getLocater();

  public abstract void setAlpha(int alpha);

  public abstract void setRotation(int degree);

  public abstract View findViewById(int id);

  public abstract View getCanvasView();

  public abstract Rect getViewport();

  public abstract void onPageChanged();

  public abstract boolean isPanelShown();

  /**
   * Declared as a pair with onPageUnloaded, just as onResume is with onPause.
   */
  public abstract void onPageLoaded();

  public abstract void onPageUnloaded();

  public abstract View getContentView();

  public abstract void onPause();

  public abstract PanelController getPanelController();
}
