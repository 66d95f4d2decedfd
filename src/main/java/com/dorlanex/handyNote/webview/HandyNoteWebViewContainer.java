/*
 * Hosts a browser view for a note control whose model, the BSControl cast to HandyNoteWebModel,
 * holds the start URL, the current URL, the zoom scale and the scroll offsets. When the container
 * is attached to a window and a URL is set, it inflates a HandyNoteWebView and wires scroll, zoom,
 * progress, navigation and JavaScript dialog callbacks. Those callbacks write back into the model
 * and flag the app as modified, and a centered progress overlay is added on top. The page start
 * and finish callbacks keep the stored current URL up to date, show or hide the overlay and, once
 * per attach, restore the saved scroll position. handleEvent sends control events on to placement,
 * removal, move and resize helpers.
 */
package com.dorlanex.handyNote.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.MoveHandler;
import com.dorlanex.handyNote.tools.ResizeHandler;
import com.dorlanex.handyNote.widget.ResizeView;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import java.util.Map;

import unnamed.AppContext;
import unnamed.CheckBoxHolder;
import unnamed.CheckBoxHolder.CheckBoxHolderCallback;
import unnamed.ControlEvents.ControlEvent;
import unnamed.ElementOps;
import unnamed.PageContainer;
import unnamed.R;
import unnamed.Releasable;
import unnamed.StringUtil;
import unnamed.TouchListener;

public class HandyNoteWebViewContainer extends RelativeLayout implements CheckBoxHolder, CheckBoxHolderCallback, Releasable {

	/**
	 * Set through setContainer; handleEvent type 0 adds this view to it only when it is non-null.
	 */
	public PageContainer container;
	/**
	 * Cast to HandyNoteWebModel by getCurrentUrl, onAttachedToWindow and the page callbacks, and
	 * read by onMeasure, so it must be set before layout.
	 */
	public BSControl control = null;
	ProgressBar progressBar;
	HandyNoteWebView webView;
	private WidgetSelectedTipView selectedTipView;
	private Context context;
	public CheckBoxHolderCallback selectedListener;

	private LinearLayout progressLayout;

	// 上次浏览的滚动位置
	int scrollX;
	/**
	 * Copied from the model at attach time and used later by the delayed scroll restore in
	 * onPageFinished.
	 */
	int scrollY;
	/**
	 * True when a saved offset exists at attach; onPageFinished clears it after the first load, so
	 * later navigations do not jump back.
	 */
	boolean restoreScroll = false;
	
    private TouchListener touchListener;

	public HandyNoteWebViewContainer(Context _context) {
		super(_context);
	    context = _context;
		initListeners();
	}

	public HandyNoteWebViewContainer(Context _context, AttributeSet attrs) {
		super(_context, attrs);
	    context = _context;
		initListeners();
	}
	
    public HandyNoteWebViewContainer(Context _context, AttributeSet attrs, int defStyle) {
		super(_context, attrs, defStyle);
	    context = _context;
		initListeners();
	}
	
    /**
     * Every constructor ends here; the container registers itself as its own selection callback
     * unless setSelectedListener later replaces it.
     */
    private void initListeners() {
		this.touchListener = new TouchListener();
        this.setOnTouchListener(this.touchListener);
        this.setSelectedListener(this);
	}
	
	@Override
	public final void handleEvent(ControlEvent event) {
		if(event==null)
			return;
		switch(event.type){
			case 0:
			{
				try
				{
					if(container!=null){
						// Existing params are reused so any size already set is kept; only when
						// there are none is a size taken from the control. The margins always come
						// from control left and top. Any exception, including a failed cast, is
						// logged and the view is not added.
						LayoutParams pTabParams = (LayoutParams) getLayoutParams();
						if (pTabParams == null) {
							pTabParams = new LayoutParams(control.width, control.height);
						}
						pTabParams.leftMargin = control.left;
						pTabParams.topMargin = control.top;
						container.addObjectView(this, pTabParams);
					}
				}
				catch(Exception e)
				{
					Log.i("Exception ", e.toString());
				}
				break;
			}
			case 2:
			{
				// Type 2 removes this view through ElementOps.
				ElementOps.removeElement(this);
				break;
			}
			case 1:
			{
				// Type 1 is a move; see handleMove.
				handleMove(event);
				break;
			}
			case 5:
			{
				int left = control.left;
				int top = control.top;
				int width = control.width;
				int height = control.height;
				// Type 5 passes this view to ResizeHandler.resizeView.
				ResizeHandler.resizeView(HandyNoteWebViewContainer.this);
				break;
			}
			default:
			{
				break;
			}
		}
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final HandyNoteWebModel model = (HandyNoteWebModel) control;
        // Also fills web_curr_url from web_url when it is empty; a null result means no web view
        // or overlay is created.
        String currentUrl = getCurrentUrl();
        if (currentUrl != null) {
        	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        	webView = (HandyNoteWebView) inflater.inflate(R.layout.browser_webview, null);
        	// 滚动条显示在内容区域外侧并覆盖内容
        	webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        	// Each scroll writes its offsets straight into the model and marks the app modified,
        	// so the position survives a save.
        	webView.setOnScrollListener(new HandyNoteWebView.OnScrollListener() {
				
				@Override
				public void onScroll(int scrollX, int scrollY) {
					model.scrollX = scrollX;
					model.scrollY = scrollY;
					AppContext.setModified(true);
				}
			});
        	scrollX = model.scrollX;
    		scrollY = model.scrollY;
    		// The bitwise OR is nonzero when either offset is nonzero; for example, 0 and 350 give
    		// 350, so a restore is needed.
    		if ((scrollX | scrollY) != 0) {
				restoreScroll = true;
			}
        	// The scale is stored as a percentage, which setInitialScale expects, and 0 means none
        	// has been saved yet.
        	if (model.scale!=0) {
        		webView.setInitialScale(model.scale);
			}
        	// Captured once per attach; all JavaScript dialogs are built on this activity.
        	final Activity activity = AppContext.getCurrentActivity();
        	webView.setWebChromeClient(new WebChromeClient() {
				
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// newProgress runs from 0 to 100, matching PROGRESSMAX.
					progressBar.setProgress(newProgress);
				}
				
				@Override
			    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			        // The dialog cannot be cancelled, so OK is the only way out and always
			        // confirms the result; returning true tells WebView the alert was handled.
			        new AlertDialog.Builder(activity)
			                .setTitle(R.string.Commons_JavaScriptDialog)
			                .setMessage(message)
			                .setPositiveButton(android.R.string.ok,
			                        new AlertDialog.OnClickListener() {
			                            public void onClick(DialogInterface dialog, int which) {
			                                result.confirm();
			                            }
			                            })
			                .setCancelable(false)
			                .create()
			                .show();
			        return true;
			    }
				
				@Override
			    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			        // OK confirms the result, while Cancel or the back key cancels it, so the
			        // script is resumed on every path.
			        new AlertDialog.Builder(activity)
			                .setTitle(R.string.Commons_JavaScriptDialog)
			                .setMessage(message)
			                .setPositiveButton(android.R.string.ok,
			                        new AlertDialog.OnClickListener() {
			                            public void onClick(DialogInterface dialog, int which) {
			                                result.confirm();
			                            }
			                        })
			                .setNegativeButton(android.R.string.cancel,
			                        new AlertDialog.OnClickListener() {
			                            public void onClick(DialogInterface dialog, int which) {
			                                result.cancel();
			                            }
			                        })
			                .setOnCancelListener(
			                        new DialogInterface.OnCancelListener() {
			                            public void onCancel(DialogInterface dialog) {
			                                result.cancel();
			                            }
			                        })
			                .create()
			                .show();
			        return true;
			    }

				@Override
				public boolean onJsPrompt(WebView view, String url, String message,
						String defaultValue, JsPromptResult result) {
					return super.onJsConfirm(view, url, message, result);
				}
        	});
        	webView.setWebViewClient(new WebViewClient() {
        	
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					HandyNoteWebViewContainer.this.onPageFinished(url);
				}
				
				@Override
				public void onScaleChanged(WebView view, float oldScale,
						float newScale) {
					// The new scale is truncated to a percentage, e.g. 1.257 becomes 125; scroll
					// offsets are saved as well because zooming moves them.
					if (oldScale != newScale) {
						getWebModel().scale = (int) (newScale * 100);
						AppContext.setModified(true);
						getWebModel().scrollX = webView.getScrollX(); 
						getWebModel().scrollY = webView.getScrollY();
					}
					super.onScaleChanged(view, oldScale, newScale);
				}
				
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					HandyNoteWebViewContainer.this.onPageStarted(url);
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 所有跳转都在本WebView中载入
					loadUrlInWebView(view, url);
					// Returning true stops WebView from handling the navigation itself, since the
					// load has already been started on this view.
					return true;
				}
        	});
            try {
    			// The web view fills the container with no margins.
    			RelativeLayout.LayoutParams pTabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    			pTabParams.leftMargin = 0;
    			pTabParams.topMargin = 0;
    			addView(webView, pTabParams);
    		} catch (Exception e) {
    			Log.i("Exception ", e.toString());
    		}
        	webView.loadUrl(currentUrl);
            try {
    			progressLayout = (LinearLayout) inflater.inflate(R.layout.pop_process_dialog2, null);
    			progressBar = (ProgressBar) progressLayout.findViewById(R.id.WebViewProgress);
    			progressBar.setMax(PROGRESSMAX);
    			// The bar is forced to 300 by 20 whatever size the layout file gives it.
    			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
    			if(layoutParams==null){
    				layoutParams = new ViewGroup.LayoutParams(DEFALULTWITH, DEFALULTHEIGHT);
    				progressBar.setLayoutParams(layoutParams);
    			}else{
    				layoutParams.width = DEFALULTWITH;
    				layoutParams.height = DEFALULTHEIGHT;
    			}
    			RelativeLayout.LayoutParams progressLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    			progressLp.addRule(RelativeLayout.CENTER_IN_PARENT);
    			// It is added after the web view, so RelativeLayout draws the overlay on top of
    			// the page.
    			addView(progressLayout, progressLp);
    		} catch (Exception e) {
    			Log.i("Exception ", e.toString());
    		}
        }
    }

	// 进度条最大
	private static final int PROGRESSMAX = 100;
	// 进度条默认宽度
	private static final int DEFALULTWITH = 300;
	// 进度条默认高度
	private static final int DEFALULTHEIGHT = 20;

	@Override
	protected void onDetachedFromWindow() {
		if (webView != null) {
			// The web view is destroyed on detach and leaves with its progress overlay. A later
			// reattach inflates new ones in onAttachedToWindow.
			removeView(webView);
			removeView(progressLayout);
			webView.destroy();
			webView = null;
		}
		super.onDetachedFromWindow();
	}

    /**
     * It goes through loadUrl, so onPageStarted runs again and updates the current URL and the
     * modified flag.
     */
    public static void loadUrlInWebView(WebView webView, String url) {
    	webView.loadUrl(url);
    }

	public void setContext(Context _context) {
	}

	/**
	 * @Description 获取当前网页的URL 
	 * @return String
	 */
	public String getCurrentUrl() {
		// An empty web_url returns null whatever web_curr_url holds. For example, web_url "a" with
		// an empty current URL stores "a" as current and returns "a".
		HandyNoteWebModel webModel = (HandyNoteWebModel) control;
		if (webModel != null) {
			String web_url = webModel.web_url;
			if (!StringUtil.isEmpty(web_url)) {
		       String web_curr_url = webModel.web_curr_url;
		       if (StringUtil.isEmpty(web_curr_url)) {
		           webModel.web_curr_url = web_url;
			   }
			   return webModel.web_curr_url;
		    }
		}
		return null;
	}

	@Override
	public final PageContainer getParentContainer() {
		return this.container;
	}

	@Override
	public void setContainer(PageContainer _container) {
		this.container = _container;
	}

	@Override
	public final BSControl getControl() {
		return this.control;
	}

	@Override
	public final boolean containsPoint(int x, int y) {
		// Hit test on the on-screen visible rectangle with inclusive edges, so a point exactly on
		// rect.right still counts.
		boolean hit = false;
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		hit = (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom);
		Log.i(getClass().getName() + " hitTest", control.id + ";" + getParent() + "=" + hit); 
		return hit;
	}
	
	public final HandyNoteWebModel getWebModel() {
		return (HandyNoteWebModel) control; 
	}

	@Override
	public final int getLayerIndex(int x, int y) {
		// Always reports layer 0, whatever the point.
		return 0;
	}
	
	/**
	 * The map holds absolute target positions under the keys "left" and "top", which are turned
	 * into deltas from the current position. For example, left 100 with a target of 130 gives dx
	 * 30. A missing key leaves its delta at 0, keys must be Strings and values must be Integers.
	 */
	private void handleMove(ControlEvent event){
		int dx = 0;
		int dy = 0;
		Object values =  event.values;
		int left = getLeft();
		int top = getTop();
		if(values instanceof Map){
			Map map =(Map) values;
			Object keys[] = map.keySet().toArray();
			for(int i=0; i<keys.length; i++){
				String key = (String) keys[i];
				Object value = map.get(key);
				if(key.equals("left"))
					dx = ((Integer)value).intValue() - left;
				if(key.equals("top"))
					dy = ((Integer)value).intValue() - top;
			}
		}
		// No move is made when both deltas are zero.
		if(dx!=0 || dy!=0)
			MoveHandler.moveView(HandyNoteWebViewContainer.this, dx, dy);
	}

	@Override
	public void setControl(BSControl _control) {
		this.control = _control;
		
	}

	@Override
	public final WidgetSelectedTipView getSelectedTipView() {
		return this.selectedTipView;
	}

	@Override
	public void setSelectedTipView(WidgetSelectedTipView selectedTipView) {
		this.selectedTipView = selectedTipView;
	}

	@Override
	public final Rect getBounds2() {
		// The bounds come from the background drawable rather than from the view's layout
		// position.
		Drawable bg = getBackground();
		return bg.getBounds();
	}
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return o;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is taken from the control, replacing whatever the parent offered.
		setMeasuredDimension(control.width, control.height);
	}

	public void setSelectedListener(CheckBoxHolderCallback selectedListener) {
		this.selectedListener = selectedListener;
	}

	@Override
	public final CheckBoxHolderCallback getSelectedListener() {
		return this.selectedListener;
	}

	@Override
	public final void release() {
	}

	@Override
	public final boolean canDrag() {
		// Drag, move and resize are all refused here; moves and resizes come through handleEvent
		// types 1 and 5 instead.
		return false;
	}

	@Override
	public final boolean onResizeStart(CheckBoxHolder checkBoxHolder) {
		// Only a ResizeView tip gets the hover state, and true is returned in every case.
		if (this.selectedTipView instanceof ResizeView) {
			ResizeView resizeView = (ResizeView) this.selectedTipView;
			resizeView.beginMoveHover();
		}
		return true;
	}

	@Override
	public final boolean canMove(CheckBoxHolder checkBoxHolder) {
		return false;
	}

	@Override
	public final boolean canResize(CheckBoxHolder checkBoxHolder) {
		return false;
	}

	/**
	 * @Description 加载URL
	 * @return void
	 */
	public final void loadPage(String url) {
		// loadPage, goBack and goForward do nothing while detached, when webView is null, or while
		// the web view is not VISIBLE.
		if (webView != null && isVisible(webView)) {
			webView.loadUrl(url);
		}
	}
	
	/**
	 * @Description 后退 
	 * @return void
	 */
	public final void goBack() {
		if (webView != null && isVisible(webView)) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}
	
	/**
	 * @Description 前进 
	 * @return void
	 */
	public final void goForward() {
		if (webView != null && isVisible(webView)) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		}
	}
	
	/**
	 * @Description 当加载页面完成时调用 
	 * @return void
	 */
	public final void onPageFinished(String url) {
		HandyNoteWebModel webModel = (HandyNoteWebModel) control;
		// Stores the URL that actually finished loading, then hides the overlay while keeping its
		// space in the layout.
		webModel.web_curr_url = url;
		progressLayout.setVisibility(View.INVISIBLE);
		Log.e("","onNotifyPageFinished:" + restoreScroll + "   " + webModel.scrollX  + "     " +  webModel.scrollY);
		if (restoreScroll) {
			restoreScroll = false;
			// The restore waits 100 ms on this thread's Handler. The runnable checks webView
			// because a detach in the meantime destroys it and sets it to null. It uses the
			// offsets captured at attach, not later values in the model.
			new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (webView != null) {
							webView.scrollTo(scrollX, scrollY);
						}
					}
			}, 100);
		}
	}

	/**
	 * @Description 当开始加载页面时调用
	 * @return void
	 */
	public final void onPageStarted(String url) {
		HandyNoteWebModel webModel = (HandyNoteWebModel) control;
		// The app is marked modified only when the URL changes. The first load of a URL that
		// getCurrentUrl stored as current therefore does not count as an edit.
		if (webModel.web_curr_url == null
				|| !webModel.web_curr_url.equals(url)) {
			AppContext.setModified(true);
		}
		// The bar is reset to zero and the overlay shown again for each new page.
		progressBar.setProgress(0);
		progressLayout.setVisibility(View.VISIBLE);
		webModel.web_curr_url = url;
	}
	
	/**
	 * @Description 判断View是否可见
	 * @param view
	 * @return boolean
	 */
	private static boolean isVisible(View view) {
		// Both INVISIBLE and GONE count as not visible.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}
}
