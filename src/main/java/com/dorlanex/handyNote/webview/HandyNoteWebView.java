package com.dorlanex.handyNote.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of a web box (root of R.layout.browser_webview); it reports every scroll.
 */
public class HandyNoteWebView extends WebView {

	/**
	 * Told the new scroll position after each scroll.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollX, int scrollY);
	}

	private OnScrollListener onScrollListener;

	public HandyNoteWebView(Context context) {
		super(context);
	}

	public HandyNoteWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t);
		}
	}
}
