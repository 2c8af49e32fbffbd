package com.obrilor.remotecontrol.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;

/**
 * In-app browser: loads the Uri of EXTRA_URI under the head bar title EXTRA_TITLE (the page's own
 * title when none is given). Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URI = "fun.intent.extra.WEB_VIEW_URI";
    public static final String EXTRA_TITLE = "fun.intent.extra.WEB_VIEW_TITLE";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        initHeadBar(View.VISIBLE, title == null ? "" : title, View.GONE);
        setTranslucentStatus();
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
                    setHeadBarTitle(pageTitle);
                }
            }
        });
        Uri uri = getIntent().getParcelableExtra(EXTRA_URI);
        if (uri != null) {
            mWebView.loadUrl(uri.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
