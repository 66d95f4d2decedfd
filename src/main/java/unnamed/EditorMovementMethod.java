package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Caret and selection movement of the text views, as in any editable text, plus a tap on a
 * link (a ClickableSpan) runs the link.
 */
public final class EditorMovementMethod extends ArrowKeyMovementMethod {

	/** The paragraph controller of the view this method moves in. */
	private final ParagraphUtils controller;

	public EditorMovementMethod(ParagraphUtils controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		boolean handled = super.onTouchEvent(widget, buffer, event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Layout layout = widget.getLayout();
			if (layout != null) {
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				if (links.length > 0) {
					links[0].onClick(widget);
					return true;
				}
			}
		}
		return handled;
	}
}
