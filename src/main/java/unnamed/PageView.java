package unnamed;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;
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

  public abstract CheckBoxHolder getCurrentObject();

  public abstract List<CheckBoxHolder> getObjects();

  public abstract boolean isVisible();
  
  public abstract void setLayoutGravity(int gravity);

  public abstract boolean isSelected();

  /** Drops the page's transient tool and menu state (after MenuRegistry.reset). */
  public abstract void resetState();

  /** Rebuilds the page's object views from its model. */
  public abstract void reloadObjects();

  /** Told after each object inserted into a container of this page. */
  public abstract PageHandler getPageHandler();

  /** The page's free-draw layer, or null when it has none. */
  public abstract FreeDrawControl getFreedrawControl();

  /** The record of the notebook this page belongs to. */
  public abstract DocumentDao getBookModel();

  public abstract Page getPageModel();
}
