/*
 * A WebView that draws its own thin horizontal progress bar as a child view along the top of the
 * visible area. The constructor adds the bar and installs the inner chrome client, which shows the
 * bar while a page loads and hides it when loading completes. onScrollChanged keeps the bar at the
 * visible top as the content scrolls.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.obrilor.remotecontrol.R;

public class AppWebView extends WebView{
	
	ProgressBar progressbar;
	
	public AppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		progressbar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.app_webview_progressbar));
		// Width fills the parent, height is 3 pixels, and the bar starts at content position (0,
		// 0).
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0);
		progressbar.setLayoutParams(param);
		addView(progressbar);
		
		WebChromeClient chromeClient = new WebChromeClient();
		setWebChromeClient(chromeClient);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because the constructor gave the bar absolute layout params. Moving the
		// bar to the scroll offset, e.g. (0, 480) after scrolling 480 pixels down, keeps it on
		// screen.
		LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Shows the page loading progress in the top progress bar and hides it once loading is complete.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient{
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only exactly 100 hides the bar; any lower value shows it again if an earlier load
			// had hidden it.
			if (newProgress == 100) {
	            progressbar.setVisibility(GONE);
	        } else {
	            if (progressbar.getVisibility() == GONE){
	            	progressbar.setVisibility(VISIBLE);
	            }
	            progressbar.setProgress(newProgress);
	        }
			super.onProgressChanged(view, newProgress);
		}

	}
	
}
