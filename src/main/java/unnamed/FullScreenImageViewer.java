package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

/**
 * Shows an image object's picture in a window over the given screen area; a tap closes it.
 */
public final class FullScreenImageViewer {
	private final CheckBoxHolder holder;
	private final ContactInfo info;
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	/**
	 * @param holder the object's view, whose context shows the window
	 * @param info   the object's model; only an image object has a picture to show
	 */
	public FullScreenImageViewer(CheckBoxHolder holder, ContactInfo info, int left, int top, int width, int height) {
		this.holder = holder;
		this.info = info;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public void show() {
		if (!(info instanceof HandyNoteImageObject)) {
			return;
		}
		final Dialog dialog = new Dialog(holder.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(holder.getContext());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(ImageUtils.decode(holder.getContext(), ((HandyNoteImageObject) info).getShowUri()));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = left;
		lp.y = top;
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);
		dialog.show();
	}
}
