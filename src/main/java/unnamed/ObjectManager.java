/*
 * Registers the objects of one container and carries out drag moves and stacking changes on the
 * current page. Each container's instance holds its objects in stacking order, the subset that are
 * containers, the photo container and photo frame, and a count of the other images. moveObject
 * turns a finished drag into move or reparent commands run as one batch. The layer methods reorder
 * an object in three places together (the object list, the model's control list and the view
 * group), then keep the skin view on top and the photo at the back.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;
import com.dorlanex.handyNote.photo.PhotoFrameView;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.photo.widget.PhotoView;
import com.dorlanex.handyNote.widget.HandyNoteImageView;
import com.dorlanex.handyNote.widget.HandyNotePageImageView;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;
import com.dorlanex.handyNote.widget.util.ViewUtil;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObjectManager
{
  /**
   * Synchronized list in stacking order; the layer methods move entries to index 0 or to the end
   * in step with the control list.
   */
  public List<CheckBoxHolder> allObjects = Collections.synchronizedList(new ArrayList());
  public List<PageContainer> containers = Collections.synchronizedList(new ArrayList());
  public PhotoContainerView photoContainer;
  public PhotoFrameView photoFrame;
  /**
   * Counts registered image views other than the photo frame, and changes only when allObjects
   * actually changed.
   */
  private int imageCount = 0;

  public final void addObject(CheckBoxHolder object)
  {
    boolean added = false;
    if (!this.allObjects.contains(object))
      added = this.allObjects.add(object);
    // Containers are added to containers even when allObjects already held them, and they are
    // never counted as images.
    if ((object instanceof PageContainer))
    {
      if (!this.containers.contains(object))
        this.containers.add((PageContainer)object);
      if ((object instanceof PhotoContainerView))
        this.photoContainer = ((PhotoContainerView)object);
    }
    else if ((added) && ((object instanceof HandyNoteImageView)))
    {
      // The frame returns before the count, so adding two images and then a frame leaves
      // imageCount at 2.
      if ((object instanceof PhotoFrameView))
      {
        this.photoFrame = ((PhotoFrameView)object);
        return;
      }
      this.imageCount += 1;
    }
  }

  public final void removeObject(CheckBoxHolder object)
  {
    // Mirrors addObject: removing the same image twice lowers the count only once.
    boolean removed = this.allObjects.remove(object);
    if ((object instanceof PageContainer))
    {
      this.containers.remove(object);
      if ((object instanceof PhotoContainerView))
        this.photoContainer = null;
    }
    else if ((removed) && ((object instanceof HandyNoteImageView)))
    {
      if ((object instanceof PhotoFrameView))
      {
        this.photoFrame = null;
        return;
      }
      this.imageCount -= 1;
    }
  }

  public final ArrayList<HandyNoteImageView> getImageViews()
  {
    ArrayList<HandyNoteImageView> images = new ArrayList<HandyNoteImageView>();
    try
    {
      List<CheckBoxHolder> objects = this.allObjects;
      if ((objects != null) && (objects.size() != 0))
      {
        for (CheckBoxHolder object : objects)
        {
          // Keeps plain image views only, leaving out the photo frame, page images and photo
          // views; the result is empty when nothing matches or the scan throws.
          if (((object instanceof HandyNoteImageView)) && (!(object instanceof PhotoFrameView)) && (!(object instanceof HandyNotePageImageView)) && (!(object instanceof PhotoView)))
            images.add((HandyNoteImageView)object);
        }
        return images;
      }
    }
    catch (Exception e)
    {
       e.printStackTrace();
    }
    
    return images;
  }

  public final boolean containsObject(CheckBoxHolder object)
  {
    if (object == null)
      return false;
    return this.allObjects.contains(object);
  }

  /**
   * Registers the object (present) or drops it (not present); ObjectSpanFactory calls this after
   * placing an object in the text flow.
   */
  public final void update(CheckBoxHolder object, boolean present)
  {
    if (present)
      addObject(object);
    else
      removeObject(object);
  }

  public final void clear()
  {
    this.allObjects.clear();
    this.containers.clear();
    this.photoFrame = null;
    this.photoContainer = null;
    this.imageCount = 0;
  }

  /**
   * Scans containers from the newest backwards and returns the first word-process container whose
   * text model is in mode 0, or null.
   */
  public final WordProccessContainerView getWordProcessView()
  {
    if ((this.containers != null) && (this.containers.size() > 0))
      for (int i = -1 + this.containers.size(); i >= 0; i--)
      {
        CheckBoxHolder object = this.containers.get(i);
        if ((object instanceof WordProccessContainerView))
        {
          WordProccessContainerView wordProcessView = (WordProccessContainerView)object;
          if ((wordProcessView.getTextModel() != null) && (wordProcessView.getTextModel().getMode() == 0))
            return wordProcessView;
        }
      }
      return null;
  }

  /**
   * Builds a new list with the current page at index 0 followed by whatever collectChildren adds,
   * or an empty list when there is no page.
   */
  public static ArrayList<PageContainer> getContainers()
  {
    ArrayList<PageContainer> result = new ArrayList<PageContainer>();
    PageView currentPage = AppContext.getCurrentPage();
    if (currentPage != null)
    {
      currentPage.collectChildren(result, currentPage);
      result.add(0, currentPage);
    }
    return result;
  }

  public static PageContainer findContainerAt(CheckBoxHolder excluded, int x, int y)
  {
    ArrayList<PageContainer> candidates = getContainers();
    if (candidates != null)
    {
      if (excluded != null)
        candidates.remove(excluded);
      // The page sits at index 0, so it is tried last. Containers that refuse drops or miss the
      // point are skipped, and the excluded holder cannot be its own target.
      for (int i = -1 + candidates.size(); i >= 0; i--)
      {
        PageContainer container = candidates.get(i);
        if (((container.getControl() != null) && (!container.getControl().allowDrop())) || (!container.containsPoint(x, y)))
          continue;
        return container;
      }
    }
    return null;
  }

  /**
   * Finishes a drag of the selection by (offX, offY). It either reparents the selection into the
   * container under (x, y) or moves it in place, in one undo batch. Nothing happens for a zero
   * offset, a missing page, an empty selection or a drop outside the page.
   */
  public static void moveObject(CheckBoxHolder ob, int x, int y, int offX, int offY, PageContainer ct)
  {
    if ((ob == null) || ((offX == 0) && (offY == 0)))
      return;
    PageView page = AppContext.getCurrentPage();
    if ((page == null) || (page.getManager() == null) || (!page.getManager().hasSelection()))
      return;
    // The drag tracker sees the point before the page-bounds check, so it also sees drops that
    // fall outside the page.
    DragTracker.onMove(x, y);
    if (!page.containsPoint(x, y))
      return;

    CheckBoxHolder target;
    if ((ob instanceof WidgetSelectedTipView))
      target = ((WidgetSelectedTipView)ob).getTargetView();
    else
      target = ob;
    int[] offsetXY = ViewUtil.getOffsetXY(target, x, y);
    int viewX = offsetXY[0];
    int viewY = offsetXY[1];

    PageContainer container;
    if (ct != null)
      container = ct;
    else
      container = page;
    // When there is no container, the container is the target itself, or isSelectedAncestor
    // reports it, the destination falls back to the target's own parent, so nothing is dropped
    // into itself.
    if ((container == null) || (container == target) || (page.getManager().isSelectedAncestor(container)))
      container = target.getParentContainer();
    // The layer is read before the skin-view adjustments below can change the container.
    int layer = container.getLayer();
    Log.i("doMoveView", viewX + ";" + viewY);
    List<CheckBoxHolder> selected = page.getManager().getSelectedList();
    List<CheckBoxHolder> dropped = new ArrayList<CheckBoxHolder>();
    boolean isWordProcess = container instanceof WordProccessContainerView;
    selected.size();
    // A skin view stays the destination only when it is already the parent; otherwise the page is
    // used. An object inside a skin view gets that parent as its destination, so it is only moved
    // in place.
    if ((container instanceof PageContainerSkinView))
    {
      if (target.getParentContainer() != container)
        container = page;
    }
    else if ((target.getParentContainer() instanceof PageContainerSkinView))
      container = target.getParentContainer();
    BSControl control = target.getControl();
    if (control != null)
    {
      CommandBatch batch = new CommandBatch();
      // Containers may be nested at most 11 levels deep
      if ((control.allowChangeParent()) && (container != target.getParentContainer()) && (layer < 11))
      {
        int[] rawLeftTop = ViewUtil.getRawLeftTop(container);
        // Drop point in container coordinates: the screen point, minus the container's screen
        // origin (which already moves with the container's scroll), minus the grab offset (viewX
        // - offX). Example: 300 - 100 - (40 - 10) = 170.
        int dropX = x - rawLeftTop[0] - (viewX - offX);
        int dropY = y - rawLeftTop[1] - (viewY - offY);
        int itemCount = 0;
        if ((control instanceof Container))
          itemCount = ((PageContainer)target).getItemCount();
        // Example: at layer 9, a container holding 3 items gives 12, which is over 11, so it is
        // not reparented. It is moved by the offset only when the destination lies inside its
        // current parent, and otherwise left alone. A word-process container dropped onto one is
        // treated the same way.
        if ((isWordProcess) && ((target instanceof WordProccessContainerView)) || layer + itemCount > 11)
        {
          if (container.isDescendantOf(target.getParentContainer()))
            addMoveCommand(target, offX, offY, batch);
        }
        else
        {
          // Using the target's own left and top as the reference places it exactly at the drop
          // point.
          addDropCommand(container, target, dropX, dropY, target.getControl().left, target.getControl().top, 0, 0, batch);
          dropped.add(target);
        }
        Log.i("doMoveView DropView2Container", dropX + ";" + dropY);
        for (CheckBoxHolder item : selected)
        {
          if (item == target)
            continue;
          int count = 1;
          if ((item instanceof PageContainer))
            count = ((PageContainer)item).getItemCount();
          if ((isWordProcess) && ((item instanceof WordProccessContainerView)) || layer + count > 11)
          {
            if (container.isDescendantOf(item.getParentContainer()))
              addMoveCommand(item, offX, offY, batch);
            continue;
          }
          // Each other item keeps its offset from the target: with dropX 170, target left 50 and
          // item left 80, it lands at 200.
          addDropCommand(container, item, dropX, dropY, target.getControl().left, target.getControl().top, 0, 0, batch);
          dropped.add(item);
        }
        // Items queued for a drop are deselected, while items only moved by the offset stay
        // selected.
        SelectionManager.clearLassos();
        if (dropped.size() > 0)
        {
          for (CheckBoxHolder item : dropped)
            SelectionManager.getSelection().deselect(item, true);
          dropped.clear();
        }
      }
      else
      {
        // No reparenting here: every selected item is moved by the offset within its own
        // container.
        for (CheckBoxHolder item : selected)
          addMoveCommand(item, offX, offY, batch);
      }
      // The batch runs only when something was queued, so a move in which every item is locked
      // adds no command.
      if (batch.getCommands().size() > 0)
        CommandManager.getInstance().execute(batch);
      if (selected.size() > 0)
      {
        // Runs after the batch, so each tip view is placed at its control's left and top as they
        // stand then.
        for (CheckBoxHolder item : selected)
        {
          BSControl itemControl = item.getControl();
          WidgetSelectedTipView tipView = item.getSelectedTipView();
          if ((tipView == null) || (tipView.getTargetView() == null))
            continue;
          tipView.refresh();
          tipView.setLayoutParams(itemControl.left, itemControl.top);
        }
        selected.size();
        if (selected.size() > 1)
          MenuAction.refreshMenu();
      }
    }
  }

  /**
   * Queues a move by (dx, dy) as an ApplyBgCommand that sets left and top, skipping a null holder,
   * one without a parent, or a locked one.
   */
  private static void addMoveCommand(CheckBoxHolder holder, int dx, int dy, CommandBatch batch)
  {
    int top = 0;
    if ((holder == null) || (holder.getParentContainer() == null) || (holder.getControl().isLock()))
      return;
    Map values = new HashMap();
    int left = holder.getControl().left + dx;
    int newTop = holder.getControl().top + dy;
    // Directly on a page, a value within 5 of the edge becomes 0: left 3 becomes 0, top 4 becomes
    // 0, and top -8 stays -8. Values in nested containers are used unchanged.
    if ((holder.getParentContainer() != null) && ((holder.getParentContainer() instanceof PageView)))
    {
      // Snap to the page edge when close to it
      if (Math.abs(left) < 5)
        left = 0;
      if (Math.abs(newTop) >= 5)
        top = newTop;
    }
    else
      top = newTop;
    values.put("left", Integer.valueOf(left));
    values.put("top", Integer.valueOf(top));
    Log.i("doMoveView", "dl=" + left + ";dt=" + top);
    batch.add(new ApplyBgCommand(holder, holder.getControl(), values));
  }

  private static void addDropCommand(PageContainer container, CheckBoxHolder holder, int dropX, int dropY, int oX0, int oY0, int extraX, int extraY, CommandBatch batch)
  {
    if (holder.getControl().isLock())
      return;
    // When the holder leaves a word-process container whose text is in mode 1, a
    // ModifyObjectAction for that container is queued ahead of the move in the same batch.
    if ((holder != null) && ((holder.getParentContainer() instanceof WordProccessContainerView)))
    {
      WordProccessContainerView wordProcessView = (WordProccessContainerView)holder.getParentContainer();
      if ((wordProcessView.getTextModel() != null) && (wordProcessView.getTextModel().getMode() == 1))
        batch.add(new ModifyObjectAction(holder.getParentContainer().getControl(), holder.getParentContainer()));
    }
    // The holder keeps its offset from the reference (oX0, oY0): dropX 170, oX0 50 and left 80
    // give 170 - (50 - 80) = 200.
    int left = dropX - (oX0 - holder.getControl().left) + extraX;
    int top = dropY - (oY0 - holder.getControl().top) + extraY;
    batch.add(new MoveTextAction(container, holder, left, top));
  }

  /**
   * Toggles the single selected object between the front and back of its container. It does
   * nothing when a parent, a control parent, an object manager or list membership is missing.
   */
  public static void toggleLayer(CheckBoxHolder holder)
  {
    if ((holder == null) || (holder.getParentContainer() == null) || (holder.getControl() == null) || (holder.getControl().getParent() == null))
      return;
    if ((SelectionManager.getSelection() == null) || (!SelectionManager.getSelection().hasSingle()))
      return;
    PageContainer container = holder.getParentContainer();
    CheckBoxHolder target;
    if ((holder instanceof WidgetSelectedTipView))
      target = ((WidgetSelectedTipView)holder).getTargetView();
    else
      target = holder;
    PageObjectManager controlManager = target.getControl().getParent().getObjectManager();
    if (controlManager == null)
      return;
    ObjectManager objects = container.getObjectCollection();
    if ((objects == null) || (objects.allObjects == null) || (!objects.allObjects.contains(target)))
      return;
    // Already near the top: send it to the back instead
    if (controlManager.getObjects().indexOf(target.getControl()) >= -2 + controlManager.getObjects().size())
    {
      objects.allObjects.remove(target);
      objects.allObjects.add(0, target);
      controlManager.removeControl(target.getControl());
      controlManager.insertControl(0, target.getControl());
      ViewGroup group = (ViewGroup)target.getParentContainer();
      group.removeView((View)target);
      group.addView((View)target, 0);
    }
    else
    {
      target.bringToFront();
      target.invalidate();
      if (target.getSelectedTipView() != null)
        target.getSelectedTipView().bringToFront();
      objects.allObjects.remove(target);
      objects.allObjects.add(target);
      controlManager.removeControl(target.getControl());
      controlManager.addControl(target.getControl());
      ((View)target).requestLayout();
    }
    // On a page, this puts the skin view back on top and the photo container back at the bottom.
    if ((container instanceof PageView))
      bringContainerToFront((PageView)container);
    AppContext.setModified(true);
  }

  /**
   * Brings the object to the front without the toggle. Without a single selection it only
   * re-stacks the page's skin view and photo, and a missing object manager or list returns before
   * even that.
   */
  public static void bringToFrontUnchecked(CheckBoxHolder ob)
  {
    if ((ob == null) || (ob.getParentContainer() == null) || (ob.getControl() == null) || (ob.getControl().getParent() == null))
      return;
    if ((SelectionManager.getSelection() != null) && (SelectionManager.getSelection().hasSingle()))
    {
      if ((ob instanceof WidgetSelectedTipView))
        ob = ((WidgetSelectedTipView)ob).getTargetView();

      PageObjectManager controlManager = ob.getControl().getParent().getObjectManager();
      if (controlManager == null)
        return;
      ObjectManager objects = ob.getParentContainer().getObjectCollection();
      if (objects == null)
        return;
      ob.bringToFront();
      ob.invalidate();
      if (ob.getSelectedTipView() != null)
      {
        ob.getSelectedTipView().bringToFront();
        ob.getSelectedTipView().invalidate();
      }
      objects.allObjects.remove(ob);
      objects.allObjects.add(ob);
      controlManager.removeControl(ob.getControl());
      controlManager.addControl(ob.getControl());
    }
    bringContainerToFront(AppContext.getCurrentPage());
  }

  /**
   * Raises the skin view and moves it to the end of both lists when its control is not already
   * last. The container's control must be a Container.
   */
  public static void bringContainerToFront(PageContainer container)
  {
    if (container != null)
    {
      PageContainerSkinView skinView = container.getSkinView();
      if (skinView != null)
      {
        skinView.bringToFront();
        skinView.invalidate();
        if (((Container)container.getControl()).getObjectManager().getObjects().indexOf(skinView.getControl()) != -1 + ((Container)container.getControl()).getObjectManager().getObjects().size())
        {
          container.getObjectCollection().allObjects.remove(skinView);
          container.getObjectCollection().allObjects.add(skinView);
          ((Container)container.getControl()).getObjectManager().removeControl(skinView.getControl());
          ((Container)container.getControl()).getObjectManager().addControl(skinView.getControl());
        }
      }
      if ((container != null) && ((container instanceof PageView)))
        sendPhotoToBack();
    }
  }

  /**
   * Moves the photo container to the bottom of its parent's three orders, but only while its
   * control is one of the last two in the control list.
   */
  public static void sendPhotoToBack()
  {
    PhotoContainerView photoView = PhotoManager.getPhotoContainer();
    if (photoView == null)
      return;
    PageContainer container = photoView.getParentContainer();
    PageObjectManager controlManager = ((Container)container.getControl()).getObjectManager();
    if (controlManager == null)
      return;
    ObjectManager objects = container.getObjectCollection();
    if ((objects == null) || (objects.allObjects == null) || (!objects.allObjects.contains(photoView)))
      return;
    if (controlManager.getObjects().indexOf(photoView.getControl()) >= -2 + controlManager.getObjects().size())
    {
      objects.allObjects.remove(photoView);
      objects.allObjects.add(0, photoView);
      controlManager.removeControl(photoView.getControl());
      controlManager.insertControl(0, photoView.getControl());
      ViewGroup group = (ViewGroup)container;
      group.removeView(photoView);
      group.addView(photoView, 0);
    }
  }
}
