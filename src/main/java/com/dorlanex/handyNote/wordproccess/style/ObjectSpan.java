/*
 * Embeds an object view in the text: the span draws the object's drawable inline, records where,
 * and then moves the matching view over that spot. The view is found by control id through
 * wordView's page container and cached, so setWordView must come before drawing can place it. draw
 * stores the offsets and posts updateLayout 100 ms later. updateLayout applies them as a move or
 * resize command, or as layout margins when the view has no control. Image views are also sized
 * against the screen and the text view.
 */
package com.dorlanex.handyNote.wordproccess.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.HandyNoteImageView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApplyBgCommand;
import unnamed.AppContext;
import unnamed.DocumentSpan;
import unnamed.ObjectManager;
import unnamed.ObjectSpanFactory;
import unnamed.CheckBoxHolder;
import unnamed.PageContainer;
import unnamed.ObjectResizeCommand;
import unnamed.StringUtil;

public class ObjectSpan extends ImageSpan implements ParcelableSpan, DocumentSpan {
	private String objectId;
	/**
	 * Filled lazily by getCachedView or by setCachedView; while null, nothing is moved.
	 */
	private CheckBoxHolder cachedView = null;
	private WordProccessView wordView = null;
	/**
	 * Width and height come from the drawable's bounds at construction and after each draw that
	 * had a drawable; both are 0 when built without one.
	 */
	private int width;
	private int height;
	private int spacing;
	/**
	 * Set by updateLayout when an image width was computed; the top is then lifted 6 pixels
	 * instead of 4.
	 */
	public boolean sizeChanged = false;
	/**
	 * offsetX and offsetY are where draw last placed the span; updateLayout adds wordView's
	 * position and padding to them.
	 */
	private float offsetX;
	private float offsetY;
	private String verticalAlignment;
	
	private int flags = 0;
	
	Handler handler;
	private boolean positioned;
	private boolean locked = false;
	/**
	 * Weak, so the drawable can be reclaimed between draws; draw then fetches it again.
	 */
	private WeakReference<Drawable> drawableRef;
	
	public ObjectSpan(String objectId, Drawable drawable)
	{
		super(drawable);
		this.objectId = objectId;
		if (drawable != null) {
			Rect bounds = drawable.getBounds();
			this.width = bounds.width();
			this.height = bounds.height();
		}
	}
	
	public ObjectSpan(String objectId, Drawable drawable, byte dynamic)
	{
		super(drawable);
		this.flags = 0;
		this.objectId = objectId;
		if (drawable != null) {
			Rect bounds = drawable.getBounds();
			this.width = bounds.width();
			this.height = bounds.height();
		}
	}
	
	public final String getVerticalAlign()
	{
		// An empty value is replaced by "baseline", which then stays stored.
		if (StringUtil.isEmpty(this.verticalAlignment)) {
			this.verticalAlignment = "baseline";
		}
		
		return this.verticalAlignment;
	}
	
	public final void setVerticalAlign(String verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
	
	public final int getWidth() {
		return this.width;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final int getHeight() {
		return this.height;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}
	
	public final int getSpacing() {
		return this.spacing;
	}
	
	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
	{
		// Starts from ImageSpan's width. For an image view in a text view whose page container has
		// a control, it becomes the smaller of the screen width and the text view's measured width
		// (or the page control's width before measuring), minus 8. Example: screen 1080 and
		// measured 1000 give 992.
		int resultSize = super.getSize(paint, text, start, end, fm);
		
		CheckBoxHolder view = getCachedView();
		if ((view != null) && ((view instanceof HandyNoteImageView))) {
			PageContainer pageContainer = this.wordView.getPageContainer();
			if (pageContainer != null) {
				BSControl control = pageContainer.getControl();
				if (control != null) {
					int maxImageWidth = AppContext.getScreenSize(view.getContext())[0];
		  
					int imgWidth = this.wordView.getMeasuredWidth();
					if (imgWidth <= 0) {
						imgWidth = pageContainer.getControl().width;
		  }

					maxImageWidth = Math.min(imgWidth, maxImageWidth);
		  
					imgWidth = maxImageWidth - 8;
		  
					resultSize = imgWidth;
		}
	}
	}
		
		return resultSize;
	}
	
	public final CheckBoxHolder getCachedView()
	{
		if (this.cachedView == null) {
			// Takes the first object whose control id matches, ignoring case; with no match the
			// scan repeats on the next call. wordView's page container must not be null.
			if ((this.wordView != null) && (!StringUtil.isEmpty(this.objectId))) {
				this.cachedView = null;
				ObjectManager objectManager = this.wordView.getPageContainer().getObjectCollection();
				String objectId = this.objectId;
				for (CheckBoxHolder objView : objectManager.allObjects) {
					if ((objView.getControl() != null) && 
						(objView.getControl().id.equalsIgnoreCase(objectId))) {
						this.cachedView = objView;
						break;
			}
		  }
		}
	}
		
		return this.cachedView;
	}
	
	public final BSControl findControl(Container container)
	{
		if ((container != null) && 
			(!StringUtil.isEmpty(this.objectId))) {
			return container.getObjectManager().findControl(this.objectId);
	}
		
		return null;
	}
	
	public final void setCachedView(CheckBoxHolder ov)
	{
		this.cachedView = ov;
	}
	
	public final WordProccessView getWordView() {
		return this.wordView;
	}
	
	public final void setWordView(WordProccessView wordView) {
		this.wordView = wordView;
	}
	
	public final String getObjectId() {
		return this.objectId;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {}
	
	@Override
	public int getSpanTypeId()
	{
		return 0;
	}

	/** Declared abstract by the platform's ParcelableSpan; answers getSpanTypeId. */
	public int getSpanTypeIdInternal()
	{
		return getSpanTypeId();
	}

	/** Declared abstract by the platform's ParcelableSpan; writes as writeToParcel. */
	public void writeToParcelInternal(Parcel out, int flags)
	{
		writeToParcel(out, flags);
	}
	
	/**
	 * Only for image views in a laid-out text view: centres a width of at most half the view.
	 * Example: view 800, control 300, limit 400, so offsetX = refX + 250.
	 */
	private void alignHorizontally(Drawable drawable, float refX)
	{
		if (drawable != null) {
			CheckBoxHolder ov = getCachedView();
			if (ov != null) {
				BSControl control = ov.getControl();
				if ((control != null) && ((ov instanceof HandyNoteImageView)))
				{
					if (this.wordView != null) {
						int parentWidth = this.wordView.getWidth();
						if (parentWidth > 0)
						{
							int maxImageWidth = Math.round(parentWidth / 2.0F);
							int imgWidth = control.width;
							int newImgWidth = Math.min(imgWidth, maxImageWidth);
							
							this.offsetX = (refX + (parentWidth - newImgWidth) / 2.0F);
			}
		  }
		}
	}
	}
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
	{
		Drawable drawable = null;
		if (this.drawableRef != null) {
			drawable = this.drawableRef.get();
		}
		// If the weak reference was cleared, ImageSpan's getDrawable supplies the drawable and the
		// reference is renewed.
		if (drawable == null) {
			drawable = getDrawable();
			this.drawableRef = new WeakReference(drawable);
		}
		// With no drawable, nothing is drawn and the view is not moved.
		if (drawable == null) {
			return;
		}
		
		canvas.save();
		// Puts the drawable's bottom on the line bottom; baseline alignment, the default, lifts
		// it by the font descent.
		int yOff = bottom - drawable.getBounds().bottom;
		if ("baseline".equals(getVerticalAlign()))
			yOff -= paint.getFontMetricsInt().descent;
		canvas.translate(x, yOff);
		try {
			drawable.draw(canvas);
	}
		catch (Exception ex) {
			ex.printStackTrace();
			try {
				getDrawable().draw(canvas);
	}
			catch (Exception ex2) {
				ex2.printStackTrace();
	  
				// last resort: draw a snapshot of the object's view
				drawable = null;
				if (getCachedView() != null) {
					drawable = ObjectSpanFactory.snapshotDrawable((View) getCachedView());
	  }
				if (drawable != null)
					drawable.draw(canvas);
	}
	}
			
		// Width and height are taken from whichever drawable was drawn last, including a snapshot;
		// they stay when nothing could be drawn.
		if (drawable != null) {
			Rect bounds = drawable.getBounds();
			this.width = bounds.width();
			this.height = bounds.height();
		}
		
		canvas.restore();
		// Kept for updateLayout; for image views, alignHorizontally then replaces offsetX with a
		// centred value.
		this.offsetX = x;
		this.offsetY = yOff;
		alignHorizontally(drawable, x);
		
		// The handler is made on first use for the drawing thread's looper, so the view moves 100
		// ms after this draw rather than during it.
		if (getHandler() != null) {
			getHandler().postDelayed(new Runnable()
			{
				@Override
				public final void run() {
					ObjectSpan.this.updateLayout();
		  }
			}
			, 100L);
		} else {
			updateLayout();
	}
	}
	
	private Handler getHandler()
	{
		if (this.handler == null) {
			this.handler = new Handler();
		}
		
		return this.handler;
	}
	
	// Moves (and for images resizes) the embedded object to where the span was drawn.
	public final void updateLayout()
	{
		if (getCachedView() == null) {
			return;
		}
		
		if (this.wordView != null) {
			// Turns the draw offsets into wordView's parent coordinates: its left and top, its
			// padding, and the offsets cut to whole pixels.
			int parentLeft = this.wordView.getLeft();
			int parentTop = this.wordView.getTop();
			
			parentLeft += this.wordView.getPaddingLeft();
			parentTop += this.wordView.getPaddingTop();
			
			int leftOffset = (int)this.offsetX;
			int topOffset = (int)this.offsetY;
			
			int left = parentLeft + leftOffset;
			int top = parentTop + topOffset;
			
			BSControl control = getCachedView().getControl();
			if (control != null) {
				int originalWidth = control.width;
				int width = originalWidth;
				this.sizeChanged = false;
		  
				CheckBoxHolder ov = getCachedView();
				if ((ov != null) && (ov.getControl() != null) && 
					((ov instanceof HandyNoteImageView))) {
					// Image width is half the measured text-view width (the page control's before
					// measuring), at most half the screen, then at most the image's own width when
					// that exceeds 10. Example: screen 1080 and measured 1000 give 500; a 640-wide
					// image becomes 500.
					PageContainer pageContainer = this.wordView.getPageContainer();
					if (pageContainer != null) {
						BSControl pageControl = pageContainer.getControl();
						if (pageControl != null) {
							int maxContainerWidth = AppContext.getScreenSize(ov.getContext())[0];
							
							maxContainerWidth = Math.round(maxContainerWidth / 2.0F);
							
							int imgWidth = this.wordView.getMeasuredWidth();
							if (imgWidth <= 0) {
								imgWidth = pageContainer.getControl().width;
			  }

							imgWidth = Math.round(imgWidth / 2.0F);
			  
							imgWidth = Math.min(imgWidth, maxContainerWidth);
			  
							HandyNoteImageView iv = (HandyNoteImageView)ov;
			  
							int[] newWH = iv.getImageSize();
							if ((newWH != null) && 
								(newWH[0] > 10)) {
								width = Math.min(newWH[0], imgWidth);
			  } else {
								width = imgWidth;
			  }
					
							this.sizeChanged = true;
		  }
		}
	}
		
				if (this.sizeChanged) {
					top -= 6;
		  } else {
					top -= 4;
		  }
		  
				// The lock flag read here is restored after whichever command runs.
				boolean oldLocked = AppContext.isLocked();
		  
				boolean needApplyChanges = false;
				// A width difference counts only when both widths are positive; otherwise only
				// moves trigger a command.
				if ((left != control.left) || 
					(top != control.top) || 
					((width > 0) && (width != control.width) && (control.width > 0))) {
					needApplyChanges = true;
		  }

				if (needApplyChanges) {
					if ((width > 0) && (width != control.width) && (control.width > 0))
					{
						// Height keeps the ratio: a 400x300 control made 500 wide scales by 1.25
						// to height 375.
						float scale = width * 1.0F / (control.width * 1.0F);
						int height = Math.round(control.height * scale);
						ObjectResizeCommand command = new ObjectResizeCommand(
								getCachedView(), control, left, top, width, height);
						command.execute();
					} else {
						Map<String, Integer> properties = new HashMap();
						properties.put("left", Integer.valueOf(left));
						properties.put("top", Integer.valueOf(top));
		  
						ApplyBgCommand oc = new ApplyBgCommand(getCachedView(), control, properties);
						oc.execute(false);
			  }

					AppContext.setLocked(oldLocked);
					if (getCachedView().getSelectedTipView() != null) {
						getCachedView().getSelectedTipView().setLayoutParams(left, top);
			  }
		  }
			} else {
				// Without a control, the view is placed by margins, so its layout params must be
				// RelativeLayout.LayoutParams.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getCachedView()
						.getLayoutParams();
				params.leftMargin = left;
				params.topMargin = top;
				getCachedView().setLayoutParams(params);
	  }
			
			// Raised after each placement, with its tip view brought above it.
			getCachedView().bringToFront();
			
			if (getCachedView().getSelectedTipView() != null) {
				getCachedView().getSelectedTipView().bringToFront();
				getCachedView().getSelectedTipView().invalidate();
	  }
	}
			
		// Set even when wordView is null and nothing moved.
		this.positioned = true;
	}
}
