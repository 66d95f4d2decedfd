package unnamed;

import com.dorlanex.handyNote.object.model.Container;

/**
 * Makes an empty container on the current page, centred in the part of the page on screen, half
 * the screen wide and a quarter of it high.
 */
public final class CreateContainerAction extends BaseAction {

	public CreateContainerAction() {
		super("CreateContainer", "Create an empty container on the current page");
	}

	public final void execute() {
		PageView page = AppContext.getCurrentPage();
		if (page == null) {
			return;
		}
		int[] screen = AppContext.getScreenSize(page.getContext());
		Container container = new Container();
		container.width = screen[0] / 2;
		container.height = screen[1] / 4;
		container.left = page.getOffsetX() + (screen[0] - container.width) / 2;
		container.top = page.getOffsetY() + (screen[1] - container.height) / 2;
		container.setParent((Container) page.getControl());
		new CreateObjectAction(page, container).execute();
	}
}
