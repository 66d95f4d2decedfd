/*
 * Interface for a view that holds page objects and can nest inside other containers. When
 * dropping, ObjectManager uses getLayer plus getItemCount to bound nesting depth, and
 * isDescendantOf to decide when a blocked drop becomes a plain move. getObjectCollection returns
 * the registry whose order is kept in step with the control list.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;

import java.util.List;

public abstract interface PageContainer extends CheckBoxHolder
{
  public abstract PageView getRootContainer();

  public abstract VScrollView getVScrollView();

  public abstract HScrollView getHScrollView();

  public abstract int getOffsetX();

  public abstract int getOffsetY();

  public abstract Rect getBounds();

  public abstract boolean isEditable();

  public abstract int getLayer();

  public abstract int getItemCount();

  public abstract void refreshLayout();

  public abstract void clearState();

  public abstract void updateState();

  /**
   * getContainers calls it on the page with the page as root, then puts the page at index 0.
   */
  public abstract void collectChildren(List<PageContainer> containers, PageContainer root);

  public abstract void addChildView(View view, RelativeLayout.LayoutParams params);

  public abstract void addObjectView(CheckBoxHolder obj, RelativeLayout.LayoutParams params);

  public abstract boolean isTouchHit(MotionEvent event, MotionEvent otherEvent, float x, float y);

  public abstract boolean isDescendantOf(PageContainer container);

  public abstract void addView(View view);

  public abstract void gatherObjects(List<CheckBoxHolder> objects, PageContainer container);

  public abstract void attachObject(CheckBoxHolder obj);

  public abstract void detachObject(CheckBoxHolder obj);

  public abstract void scrollBy2(int dx, int dy);

  public abstract void removeAllViews();

  public abstract void removeView(View view);

  public abstract void setPageContainerSkinView(PageContainerSkinView skinView);

  /**
   * May return null, which bringContainerToFront checks for.
   */
  public abstract PageContainerSkinView getSkinView();

  public abstract ObjectManager getObjectCollection();
}
