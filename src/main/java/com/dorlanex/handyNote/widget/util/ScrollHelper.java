package com.dorlanex.handyNote.widget.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.widget.AbstractContainer;
import com.dorlanex.handyNote.widget.HScrollView;
import com.dorlanex.handyNote.widget.VScrollView;

import unnamed.PageContainer;
import unnamed.R;

/**
 * Puts a scrolling container into its parent inside two wrappers, VScrollView > HScrollView >
 * container, and takes it out again. The container finds its wrappers through the view tags
 * R.id.vscrollObj and R.id.hscrollObj.
 */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    /**
     * Wraps child and adds the outer wrapper to parent with the child's params (its margins and
     * size).
     */
    public static void bindScrollView(AbstractContainer parent, PageContainer child, RelativeLayout.LayoutParams params) {
        View view = (View) child;
        VScrollView vScrollView = new VScrollView(view.getContext());
        HScrollView hScrollView = new HScrollView(view.getContext());
        hScrollView.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        vScrollView.addView(hScrollView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setTag(R.id.vscrollObj, vScrollView);
        view.setTag(R.id.hscrollObj, hScrollView);
        parent.addChildView(vScrollView, params);
    }

    /**
     * Takes child's wrappers out of their parent and child out of the wrappers, so it can be
     * added again elsewhere.
     */
    public static void removeContainer(PageContainer child) {
        View view = (View) child;
        VScrollView vScrollView = child.getVScrollView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (vScrollView != null && vScrollView.getParent() instanceof ViewGroup) {
            ((ViewGroup) vScrollView.getParent()).removeView(vScrollView);
        }
        view.setTag(R.id.vscrollObj, null);
        view.setTag(R.id.hscrollObj, null);
    }
}
