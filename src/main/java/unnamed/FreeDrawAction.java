package unnamed;

import android.view.View;

import com.dorlanex.handyNote.freedraw.TempFreeDrawView;

public final class FreeDrawAction extends ViewAction {
	protected FreeDrawData drawing = null;

	public FreeDrawAction(FreeDrawData drawing) {
		super(null, null);
		this.drawing = drawing;
	}

	/**
	 * Reloads page objects, then shows and redraws the temp view fetched again after the reload.
	 * The earlier instance is invalidated too.
	 */
	@Override
	public void undo() {
		AppContext.getCurrentPage().getObjects();

		TempFreeDrawView tview = FreeDrawHolder.getTempView();

		if (tview != null) {
			AppContext.getCurrentPage().reloadObjects();

			TempFreeDrawView current = FreeDrawHolder.getTempView();
			current.setVisibility(View.VISIBLE);
			current.redraw();//绘图
			tview.invalidate();
		}
	}

	/**
	 * Only execute draws the stroke data. redo just re-shows the page.
	 */
	@Override
	public void execute() {
		redo();
		TempFreeDrawView tview = FreeDrawHolder.getTempView();
		if (tview != null) {
			TempFreeDrawView.draw(drawing);  //执行绘制
			tview.invalidate();
		}
	}

	@Override
	public void redo() {
		PageView pageView = AppContext.getCurrentPage();
		pageView.onShow();
	}

}
