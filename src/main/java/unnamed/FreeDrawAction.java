package unnamed;

import android.view.View;

import com.dorlanex.handyNote.freedraw.TempFreeDrawView;

public final class FreeDrawAction extends ObjectCommand {
	protected FreeDrawData drawing = null;

	public FreeDrawAction(FreeDrawData drawing) {
		super(null, null);
		this.drawing = drawing;
	}

	/**
	 * Takes the stroke off the temp view, reloads page objects, then shows and redraws the temp
	 * view fetched again after the reload. The earlier instance is invalidated too.
	 */
	@Override
	public void undo() {
		AppContext.getCurrentPage().getObjects();

		TempFreeDrawView tview = FreeDrawHolder.getTempView();

		if (tview != null) {
			tview.erase(drawing);
			AppContext.getCurrentPage().reloadObjects();

			TempFreeDrawView current = FreeDrawHolder.getTempView();
			current.setVisibility(View.VISIBLE);
			current.redraw();//绘图
			tview.invalidate();
		}
	}

	/**
	 * Re-shows the page and draws the stroke data; execute runs this, and redo draws the stroke
	 * again after an undo.
	 */
	@Override
	public void redo() {
		show();
		TempFreeDrawView tview = FreeDrawHolder.getTempView();
		if (tview != null) {
			TempFreeDrawView.draw(drawing);  //执行绘制
			tview.invalidate();
		}
	}

	private void show() {
		PageView pageView = AppContext.getCurrentPage();
		pageView.onShow();
	}

}
