/*
 * Per-page record of selected objects and the views that mark them. Each PageView owns a manager,
 * and the static helpers reach the current page's manager through AppContext. Selecting adds an
 * object to the list and attaches a selection view: a tip rectangle for pop-up text containers, a
 * resize view otherwise. A context menu is shown when the object is the only selection.
 * Deselecting runs listener callbacks, releases that view and drops the object, and tip views
 * stand in for their targets in membership checks.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.tools.FreeLassoHandler;
import com.dorlanex.handyNote.tools.LassoHandler;
import com.dorlanex.handyNote.tools.MultPointerLassoHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.ResizeView;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessPopContainerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SelectionManager implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CheckBoxHolder> selected;
    /**
     * Any message posted to this handler deselects everything on the current page.
     */
    public static SelectionHandler handler = new SelectionHandler();

    /**
     * Static counters shared by all managers; resetCounters sets both back to zero.
     */
    public static int savedX = 0;
    public static int savedY = 0;

    public SelectionManager() {
        super();
        selected = new ArrayList<CheckBoxHolder>();
    }

    public static SelectionManager getSelection() {
        PageView currentPage = AppContext.getCurrentPage();
        return (currentPage != null) ? currentPage.getManager() : null;

    }

    /**
     * Returns the object only when the current page's manager holds exactly one selection,
     * otherwise null.
     */
    public static CheckBoxHolder getFirstSelected() {
        SelectionManager manager = SelectionManager.getSelection();
        if (manager == null || !manager.hasSingle()) {
            return null;
        }
        List<CheckBoxHolder> controls = manager.selected;
        return (controls != null) ? controls.get(0) : null;
    }

    public final void deselectAll() {
        clearSelection(true, true);
    }

    public final void deselectAllSilently() {
        clearSelection(false, true);
    }

    public final void clearSelection(boolean fire, boolean lasso) {
        if (!ElementState.isReady()) {
            ElementState.prepare();
        }
        // With two or more objects selected, the page editor host is told the page changed before
        // the list is emptied.
        if (hasMultiple()) {
            AppContext.getPageEditorHost().onPageChanged();
        }
        try {
            // Each deselect removes the head of the list, so index 0 is taken every time. The
            // count taken up front caps the loop, because deselecting a tip view removes its
            // target rather than the tip view itself and could leave the head in place.
            int numElem = selected.size();
            int i = 0;
            while (selected.size() > 0 && i < numElem) {
                deselect(selected.get(0), fire);
                i++;
            }
            MenuRegistry.reset();
            ViewRefresher.refresh(AppContext.getRootView());
        } catch (Exception e) {

        }

        // Both deselect helpers pass true; only a direct caller can keep the lasso views.
        if (lasso) {
            try {
                clearLassos();
            } catch (Exception e) {

            }
        }
        // Empties the list even when a deselect or a refresh threw, since those exceptions are
        // caught and dropped above.
        selected.clear();
    }

    /**
     * Steps run in this order: end any pending replace on the control, call onBeforeDeselect,
     * release the selection view, call onAfterDeselect. Listener calls happen only when fire is
     * true. A tip view passed in is mapped to its target, and the target is removed from the list
     * even if a step threw.
     */
    public final void deselect(CheckBoxHolder obj, boolean fire) {
        if ((obj == null) || (!isSelected(obj))) {
            return;
        }
        if (obj instanceof WidgetSelectedTipView) {
            obj = ((WidgetSelectedTipView) obj).getTargetView();
        }
        if (obj != null) {
            try {
                if (obj.getControl() != null) {
                    obj.getControl().endReplace();
                }
                if ((fire) && (obj.getSelectedListener() != null)) {
                    obj.getSelectedListener().onBeforeDeselect(obj);
                }
                if ((obj != null) && (obj.getSelectedTipView() != null)) {
                    SelectionManager.releaseSelection(obj);
                }
                if ((fire) && (obj.getSelectedListener() != null)) {
                    obj.getSelectedListener().onAfterDeselect(obj);
                }
            } catch (Exception e) {

            }
            selected.remove(obj);
        }
    }

    public final void removeSelected(CheckBoxHolder obj) {
        deselect(obj, true);
        // With nothing left selected, menus, the root view and lassos are reset. With exactly one
        // left, it is cleared and selected again so that createSelectionView, which shows the
        // context menu only for a single selection, rebuilds its menu.
        if (!hasSelection()) {
            MenuRegistry.reset();
            ViewRefresher.refresh(AppContext.getRootView());
            try {
                clearLassos();
            } catch (Exception e) {

            }
        } else if (hasSingle()) {
            CheckBoxHolder o = getFirstSelected();
            if (o != null) {
                clearSelection(true, true);
                selectObject(o, true);
            }
        }
    }

    public static void resetCounters() {
        savedX = savedY = 0;
    }

    public static void clearLassos() {
        if (LassoHandler.lassoView != null) {
            LassoHandler.clearAll();
        }
        if (FreeLassoHandler.lassoView != null) {
            FreeLassoHandler.clearAll();
        }
        if (MultPointerLassoHandler.lassoView != null) {
            MultPointerLassoHandler.clearAll();
        }
    }

    /**
     * Hides the selection view, removes it from its layout and clears the reference, so a later
     * selection builds a new one.
     */
    public static void releaseSelection(CheckBoxHolder obj) {
        if (obj != null) {
            if (obj.getSelectedTipView() != null) {
                obj.getSelectedTipView().hide();
            }
            ElementOps.removeElement(obj.getSelectedTipView());
            obj.setSelectedTipView(null);
        }
    }

    public final boolean hasSelection() {
        return selected.size() > 0;
    }

    public final boolean hasMultiple() {
        return selected.size() > 1;
    }

    public final boolean hasSingle() {
        return selected.size() == 1;
    }

    /**
     * True when something is selected and no selected object is locked, so the selection may be
     * copied, cut or deleted.
     */
    public final boolean canEdit() {
        if (selected.isEmpty()) {
            return false;
        }
        for (CheckBoxHolder obj : selected) {
            if (obj.getControl() != null && obj.getControl().isLock()) {
                return false;
            }
        }
        return true;
    }

    public final List<CheckBoxHolder> getSelectedList() {
        return selected;
    }

    public final void addSelected(CheckBoxHolder obj) {
        // Duplicates are ignored, so each object appears at most once.
        if (!selected.contains(obj)) {
            selected.add(obj);
        }
    }

    /**
     * Objects not already in the list are left out; a selected one ends up last.
     */
    public final void moveToTop(CheckBoxHolder obj) {
        if (selected.contains(obj)) {
            selected.remove(obj);
            selected.add(obj);
        }
    }

    /**
     * With v null, reports whether (x, y) lies inside any selected object or its selection view;
     * otherwise reports whether v, or the target of a tip view, is selected.
     */
    public final boolean hitTest(CheckBoxHolder v, int x, int y) {
        if (v == null) {
            for (CheckBoxHolder sel : selected) {
                if ((sel.getSelectedTipView() != null) && (sel.getSelectedTipView().isInsideBounds(x, y))) {
                    return true;
                }
                if (sel.containsPoint(x, y)) {
                    return true;
                }
            }
            return false;
        }
        if (v instanceof WidgetSelectedTipView) {
            v = ((WidgetSelectedTipView) v).getTargetView();
        }
        if (v != null) {
            return selected.contains(v);
        } else {
            return false;
        }
    }

    public final boolean isSelected(CheckBoxHolder obj) {
        if ((obj instanceof WidgetSelectedTipView)) {
            obj = ((WidgetSelectedTipView) obj).getTargetView();
        }
        return selected.contains(obj);
    }

    /**
     * True when ctrl itself is selected or sits anywhere below a selected container.
     */
    public final boolean isSelectedAncestor(PageContainer ctrl) {
        if (selected.contains(ctrl)) {
            return true;
        }

        for (CheckBoxHolder myView : selected) {
            if (!(myView instanceof PageContainer)) {
                continue;
            }

            if (ctrl.isDescendantOf((PageContainer) (myView))) {
                return true;
            }
        }

        return false;
    }

    public static void showSelection(CheckBoxHolder view) {
        createSelectionView(view, true);
    }

    /**
     * Does nothing if the view already has a selection view. The context-menu code comes from the
     * control: an empty code falls back to "PublicContextMenuControl", "NULL" suppresses the menu,
     * and word-processing containers get no menu while the tool mode is 15 or 42, the same test as
     * ToolState.isTextEditing.
     */
    private static void createSelectionView(CheckBoxHolder view, boolean fire) {
        if (view.getSelectedTipView() == null) {
            // Relies on selectObject adding the view first, so hasSingle is true only when this
            // view is the sole selection.
            if (AppContext.getCurrentPage().getManager().hasSingle() && (view instanceof View) && view.getControl() != null) {
                String code = view.getControl().getSingleClickContextMenu();
                if (StringUtil.isEmpty(code)) {
                    code = "PublicContextMenuControl";
                }
                if (!code.equals("NULL")) {
                    if (view instanceof WordProccessContainerView) {
                        if ((ToolState.getState().mode != 15L) && (ToolState.getState().mode != 42L)) {
                            MenuAction.showMenu(code, (View) (view));
                        }
                    } else {
                        MenuAction.showMenu(code, (View) (view));
                    }
                }
            }
            // Pop-up text containers get a blue two-pixel outline, and their listener callbacks
            // run regardless of fire.
            if (view instanceof WordProccessPopContainerView) {
                if (view.getSelectedTipView() == null) {
                    if (view.getSelectedListener() != null) {
                        view.getSelectedListener().onBeforeSelect();
                    }

                    Rect rectV = new Rect();
                    // Bounds come from the control's model values when a control exists, else from
                    // the view's layout. For example, left 10, top 20, width 100 and height 50
                    // give the rect 10,20,110,70 and a 100 by 50 tip view placed at margins 10 and
                    // 20.
                    if (view.getControl() != null) {
                        rectV.left = view.getControl().left;
                        rectV.top = view.getControl().top;
                        rectV.right = rectV.left + view.getControl().width;
                        rectV.bottom = rectV.top + view.getControl().height;
                    } else {
                        rectV.left = ((View) view).getLeft();
                        rectV.top = ((View) view).getTop();
                        rectV.right = ((View) view).getRight();
                        rectV.bottom = ((View) view).getBottom();
                    }

                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.BLUE);
                    paint.setStrokeWidth(2);
                    SelectionRect sr;
                    int l = rectV.left;
                    int t = rectV.top;
                    int r = l + rectV.width();
                    int b = t + rectV.height();
                    sr = new SelectionRect(paint, l, t, r, b);
                    WidgetSelectedTipView tipView = new WidgetSelectedTipView(
                            AppContext.getContext(), sr, view);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            rectV.width(),
                            rectV.height());
                    params.leftMargin = (int) sr.rect.left;
                    params.topMargin = (int) sr.rect.top;
                    view.getParentContainer().addObjectView(tipView, params);
                    view.setSelectedTipView(tipView);
                    // When at most one object is selected and the view is a word-processing
                    // container, it resizes itself from its text.
                    if (!AppContext.getCurrentPage().getManager().hasMultiple() && view instanceof WordProccessContainerView) {
                        Log.i("drawSelectedRect", "resizeFromText start");
                        ((WordProccessContainerView) view).resizeFromText();
                    }
                    if (view.getSelectedListener() != null) {
                        view.getSelectedListener().onAfterSelect(view);
                    }
                }
            } else {
                if ((fire) && (view.getSelectedListener() != null)) {
                    view.getSelectedListener().onBeforeSelect();
                }
                // Every other view gets a resize view from ResizeHandler, attached to its parent
                // as its selection view.
                ResizeView resizeView = ResizeHandler.createResizeView(view);
                view.getParentContainer().attachObject(resizeView);
                view.setSelectedTipView(resizeView);

                if ((fire) && (view.getSelectedListener() != null)) {
                    view.getSelectedListener().onAfterSelect(view);
                }
            }
        }
    }

    /**
     * Same single-selection rule as getFirstSelected, reading the list directly; returns null with
     * no page or with zero or several selections.
     */
    public static CheckBoxHolder getSingleSelected() {
        PageView pageView = AppContext.getCurrentPage();
        if ((pageView != null) && (pageView.getManager().hasSingle())) {
            return pageView.getManager().selected.get(0);
        }
        return null;
    }

    public final void select(CheckBoxHolder obj) {
        selectObject(obj, true);
    }

    /**
     * Ignores null, already-selected objects and controls whose allowSelect is false. The object
     * is added before its selection view is built, and the single-selection menu check depends on
     * that order.
     */
    public final void selectObject(CheckBoxHolder obj, boolean fire) {
        if (obj == null) {
            return;
        }

        if (selected.contains(obj)) {
            return;
        }
        if (obj.getControl() != null) {
            if (!(obj.getControl()).allowSelect()) {
                return;
            }
        }

        addSelected(obj);
        createSelectionView(obj, fire);
    }

    public static final class SelectionHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            AppContext.getCurrentPage().getManager().deselectAll();
        }
    }

}
