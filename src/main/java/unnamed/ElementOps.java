/*
 * Adds, deletes, detaches and moves on-page elements, each a control model paired with its view.
 * Adding registers the pair with the object manager of the control's parent, binds the view to its
 * container and sends a type 0 change event to the control's listeners. Deleting drops the view's
 * state and that registration and sends a type 2 event. Moving is a delete followed by
 * re-registration under the new parent at the given left and top. Detaching a plain container
 * walks its children depth first, while removeElement acts only on the view side.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorlanex.handyNote.combination.CombinationView;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.HandyNoteVedioView;

import java.util.ArrayList;
import java.util.List;

final public class ElementOps {
	public static void insertElement(PageContainer parent, BSControl controlItem, CheckBoxHolder objectView) {
		if (parent == null || controlItem == null || objectView == null) {
			return;
		}
		// The control's current parent owns the object manager; the pair is registered there
		// before the view is tied to its container and listeners are notified.
		controlItem.getParent().getObjectManager()
				.addControl(controlItem, objectView);
		objectView.setContainer(parent);
		// Read before listeners are notified. Only an insert made outside loading marks the
		// document as modified.
		boolean loading = controlItem.getLoad();
		notifyChange(controlItem, 0);

		if (!loading) {
			// Both branches re-apply the view's own active flag through ElementState, so its state
			// is set up the same way whether or not the control is loading.
			if (ElementState.isActive(objectView)) {
				ElementState.activate(objectView);
			} else {
				ElementState.deactivate(objectView);
			}
            AppContext.setModified(true);

		} else {
			if (ElementState.isActive(objectView)) {
				ElementState.activate(objectView);
			} else {
				ElementState.deactivate(objectView);
			}
		}

		// Skipped during a global load. Only inserts into a PageView bring the current page's
		// container to the front.
		if (!AppContext.isLoading() && parent instanceof PageView) {
			ObjectManager.bringContainerToFront(AppContext.getCurrentPage());
		}
	}

	public static void deleteElement(BSControl controlItem,
			CheckBoxHolder objectView) {
		// Null arguments and controls whose bAllowDelete is false are left untouched.
		if(controlItem == null || objectView == null || !controlItem.bAllowDelete){
			return;
		}
		AppContext.setModified(true);
		
		ElementState.remove(objectView);
		controlItem.getParent().getObjectManager().removeControl(controlItem);		
		// Sent while the view is still a listener, so it receives the type 2 event before
		// removeListener detaches it.
		notifyChange(controlItem, 2);
		controlItem.removeListener(objectView);
		// Views that implement Releasable free their resources last, after all the bookkeeping
		// above.
		if (objectView instanceof Releasable) {
			Releasable ra = (Releasable) objectView;
			ra.release();
		}		
	}
	
	public static void removeElement(CheckBoxHolder objectView){
		if(objectView != null){
			// The view leaves its container's collection and is detached before its Android view
			// is taken out of the parent ViewGroup.
			objectView.getParentContainer().getObjectCollection().removeObject(objectView);
			objectView.getParentContainer().detachObject(objectView);

            try {
                if (objectView instanceof View) {
                    View v = (View) objectView;
                    ViewParent p = v.getParent();
                    if (p != null && p instanceof ViewGroup) {
                        ViewGroup g = (ViewGroup) p;
                        g.removeView(v);
                    }
                }
            } catch(Exception e) {
            	// Failures while unhooking the Android view are printed and ignored; the container
            	// bookkeeping above has already been done.
            	e.printStackTrace();
            }
		}
	}
	
	public static void detachElement(CheckBoxHolder objectView){
		if(objectView != null){
			// A CombinationView is deleted as a single element even though it is a container; any
			// other container is deleted together with all its descendants.
			if(objectView instanceof PageContainer && !(objectView instanceof CombinationView) ){
				detachChildren(objectView);
			} else {
				deleteElement(objectView.getControl(), objectView);
			}
		}
	}
	
	private static void detachChildren(CheckBoxHolder objectView){
		if(objectView != null){
			// The container is deleted before its children, so a container that may not be deleted
			// still has its children processed.
			deleteElement(objectView.getControl(), objectView);
			if(objectView instanceof PageContainer ){
				// A copy, since each child deleted leaves allObjects; one that may not be deleted
				// stays in it.
				List<CheckBoxHolder> children = new ArrayList<CheckBoxHolder>(((PageContainer)objectView).getObjectCollection().allObjects);
				for(CheckBoxHolder child : children){
					detachChildren(child);
				}
			}
		}
	}

    public static void moveElement(PageContainer toParent, CheckBoxHolder objectView, int left, int top) {
        // Moving into the current parent does nothing, nor does moving an object that may not be
        // deleted, since it cannot leave its parent.
        if( toParent == null ||
                objectView == null ||
                objectView.getParentContainer() == toParent ||
                (objectView.getControl() != null && !objectView.getControl().bAllowDelete)
                ) {
            return;
        }

        // A video view stops playback before it is reparented.
        if(objectView instanceof HandyNoteVedioView) {
            ((HandyNoteVedioView) objectView).stopPlayback();
        }
        BSControl control = objectView.getControl();
        PageContainer preContainer = objectView.getParentContainer();
        if(preContainer != null) {
        	int preL = control.left;
        	int preT = control.top;
        	// The old container updates its state while the element still belongs to it.
        	preContainer.updateState();
        }
        // Removes the control from the old parent's manager and sends the type 2 event. With a
        // null control it returns without doing anything.
        deleteElement(control, objectView);
        if(control != null ){
            // setParent must run before getParent() below, so that the control is registered with
            // the target container's object manager and not the old one.
            control.setParent((Container)toParent.getControl());
            control.setProperty("left", Integer.valueOf(left));
            control.setProperty("top", Integer.valueOf(top));
            control.getParent().getObjectManager()
                    .addControl(control, objectView);
            objectView.setContainer(toParent);
            notifyChange(control, 0);
            // The target container clears its state only after the element has been added.
            toParent.clearState();
        }
    }
	
	/**
	 * Type 0 marks an insert or a move into a container, type 2 a delete; data is always null
	 * here.
	 */
	private static void notifyChange(BSControl controlItem, int type){
		ControlEvents.ControlEvent evt = new ControlEvents.ControlEvent();
		evt.type = type;
		evt.data = null;
		controlItem.notifyListeners(evt);
	}
}
