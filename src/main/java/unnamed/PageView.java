package unnamed;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;

import java.util.List;

/**
 * A top-level page. ObjectManager.getContainers puts the current page first, ahead of its nested
 * containers.
 */
public abstract interface PageView extends PageContainer
{
  public abstract void setPageName(String name);

  public abstract void setLocked(boolean locked);

  @Override
  public abstract BSControl getControl();

  /**
   * moveObject returns without issuing any command when the drop point is inside the page
   * according to this check.
   */
  public abstract boolean containsPoint(int x, int y);

  public abstract Bitmap getBackgroundBitmap();

  @Override
  public abstract int getScrollX();

  @Override
  public abstract int getScrollY();

  public abstract ToolState getToolState();

  /**
   * moveObject requires this to be non-null and to hold a selection.
   */
  public abstract SelectionManager getManager();

  public abstract boolean isDirty();

  public abstract void onLoad();

  public abstract void onUnload();

  public abstract RelativeLayout getLayout();

  public abstract String getPageTitle();

  public abstract String getPagePath();

  public abstract void onShow();

  public abstract PageItem getCurrentObject();

  public abstract List<PageItem> getObjects();

  public abstract boolean isVisible();
  
  public abstract void setLayoutGravity(int gravity);

  public abstract boolean isSelected();
}
