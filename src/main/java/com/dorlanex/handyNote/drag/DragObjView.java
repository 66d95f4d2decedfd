package com.dorlanex.handyNote.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorlanex.handyNote.widget.util.ViewUtil;

import unnamed.PageContainer;

/**
 * The image of an object that follows the finger during a drag, in a window of its own above the
 * page. The finger keeps holding the image at the grab point; with a move area the image stays
 * inside that area of the given container.
 */
public class DragObjView extends View {
    private final Bitmap bitmap;
    private final View source;
    private final int grabX;
    private final int grabY;
    private final Rect moveArea;
    private final PageContainer container;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams params;

    public DragObjView(Context context, View source, int grabX, int grabY, Rect moveArea, PageContainer container) {
        super(context);
        this.source = source;
        this.bitmap = getDragBitmap(source);
        this.grabX = grabX;
        this.grabY = grabY;
        this.moveArea = moveArea;
        this.container = container;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * A picture of the view as it is drawn now, or null for a view without size.
     */
    public static Bitmap getDragBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * Opens the window with the finger at screen point (x, y).
     */
    public void show(int x, int y) {
        if (params != null) {
            return;
        }
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.token = source.getWindowToken();
        place(x, y);
        windowManager.addView(this, params);
    }

    /**
     * Moves the image with the finger to screen point (x, y).
     */
    public void moveTo(int x, int y) {
        if (params == null) {
            return;
        }
        place(x, y);
        windowManager.updateViewLayout(this, params);
    }

    /**
     * Closes the window.
     */
    public void dismiss() {
        if (params != null) {
            params = null;
            if (getParent() != null) {
                windowManager.removeView(this);
            }
        }
    }

    private void place(int x, int y) {
        int left = x - grabX;
        int top = y - grabY;
        if (moveArea != null && container instanceof View) {
            int[] origin = ViewUtil.getRawLeftTop(container);
            int w = bitmap != null ? bitmap.getWidth() : 0;
            int h = bitmap != null ? bitmap.getHeight() : 0;
            left = Math.max(origin[0] + moveArea.left, Math.min(left, origin[0] + moveArea.right - w));
            top = Math.max(origin[1] + moveArea.top, Math.min(top, origin[1] + moveArea.bottom - h));
        }
        params.x = left;
        params.y = top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap != null) {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
