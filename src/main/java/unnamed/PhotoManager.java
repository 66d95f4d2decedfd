package unnamed;

import com.dorlanex.handyNote.photo.widget.PhotoContainerView;

/**
 * Finds the photo container of the page on screen.
 */
public final class PhotoManager {

	/**
	 * The photo container the current page's object registry holds, or null.
	 */
	public static PhotoContainerView getPhotoContainer() {
		PageView page = AppContext.getCurrentPage();
		if (page == null || page.getObjectCollection() == null) {
			return null;
		}
		return page.getObjectCollection().photoContainer;
	}
}
