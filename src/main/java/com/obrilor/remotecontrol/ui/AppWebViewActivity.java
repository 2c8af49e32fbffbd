/*
 * Shows a web page inside the app, treating the launch text either as an address or as a search,
 * and installs APKs downloaded from the page. Links load in the same view, and the back key steps
 * through page history before it closes the screen. When the page starts a download, the file is
 * passed to the shared DownloadManager only if its name contains ".apk"; any other file gets a
 * toast. onResume initialises the DownloadManager and points its callback here, onPause pauses it
 * and onDestroy releases it. Its success callback hands the file to the installer unless an
 * install is already running.
 */
package com.obrilor.remotecontrol.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.download.AppInstallInfo;
import com.obrilor.remotecontrol.download.AppTransferAndInstaller;
import com.obrilor.remotecontrol.download.DownloadCallback;
import com.obrilor.remotecontrol.download.DownloadManager;
import com.obrilor.remotecontrol.download.DownloadPathUtil;
import com.obrilor.remotecontrol.ui.view.AppWebView;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;

@SuppressLint("SetJavaScriptEnabled")
public class AppWebViewActivity extends BaseActivity implements DownloadCallback
{
    /**
     * Key of the intent extra that holds the text to open; onCreate reads it from the extras
     * bundle.
     */
    public static final String URL = "webview_url";

    AppWebView mWebView;

    IconFontTextView mBackBtn;   

    IconFontTextView mUpdateBtn;   


    private AppTransferAndInstaller mAppTransferAndInstallImpl;
    
    /**
     * Only the back button is handled here; clicks from any other id do nothing.
     */
    View.OnClickListener mBtnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.app_button_back:
                    finish();
                    break;
            }
        }
    };
    private Context mContext;

    private void initView()
    {
        mWebView = (AppWebView) findViewById(R.id.app_webview);
        mWebView.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                Log.i("page", url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                Log.i("page", url);
            }

            // Every navigation loads in this view and is reported as handled, so links never leave
            // the activity.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        // Downloads started by the page go to AppDownLoadListener and not to the system.
        mWebView.setDownloadListener(new AppDownLoadListener(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//调整整个网页尺寸

        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mBackBtn = (IconFontTextView) findViewById(R.id.app_button_back);
        mBackBtn.setOnClickListener(mBtnClickListener);
    }
    
    class AppDownLoadListener implements DownloadListener{

      AppWebViewActivity activity;
      
        public AppDownLoadListener(AppWebViewActivity activity) {
        super();
        this.activity = activity;
    }

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            Log.e("onDownloadStart", "downloadStart "+url);
            // The check uses only the name taken from the URL, and because it uses contains, a
            // name such as "app.apk.zip" also passes.
            String filename = DownloadPathUtil.getFileName(url);
            if(filename != null && filename.contains(".apk")){
                DownloadManager.getInstance().startDownload(url, 257);
            }else{
                FunApplication.getInstance().showToast("请下载apk文件",Gravity.CENTER);
            }
        }
    }
    
    private void processUrl(String url){
        // Matches an optional scheme, one or more labels each ending in a dot, a final label and
        // an optional path; "example.com/a" matches, while "hello world" has no dot and falls
        // through to the search branch.
        String regex = "(http(s)?://)?([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        boolean isUrl = url.matches(regex);
        if(isUrl){
           if(!url.startsWith("http://") && !url.startsWith("https://")){
               url = "http://"+url;
           }
           mWebView.loadUrl(url);
        }else{
            // Text that is not an address becomes the q parameter of a search URL; Uri.encode
            // keeps spaces and symbols intact inside the query.
            mWebView.loadUrl("http://downso.znds.com/cse/search?s=YOUR_SEARCH_ID&entry=1&q="+Uri.encode(url));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_webview_activity);
        // The installer is ready before any download can finish and trigger onDownloadSuccess.
        mAppTransferAndInstallImpl = new AppTransferAndInstaller();
        mAppTransferAndInstallImpl.setCallback(this);
        mContext = this;
        initView();
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString(URL);
        
        // Only a non-null extra is loaded; otherwise the view stays empty.
        if (url != null)
        {
           processUrl(url);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (mAppTransferAndInstallImpl != null)
        {
            mAppTransferAndInstallImpl.release();
            mAppTransferAndInstallImpl = null;
        }
        // The shared download manager is released together with the installer when the screen goes
        // away.
        DownloadManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onDownloadSuccess(AppInstallInfo app) {
        // The installing flag stops a second install from starting while one is running; a success
        // that arrives then is not queued here.
        if(app != null && mAppTransferAndInstallImpl.installing == false){
            mAppTransferAndInstallImpl.install(app, 1);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it moves back through page history and closes the activity only
        // when there is no history left.
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                finish();
            }
            return handled;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().pause();
    }
    
    
    @Override
    public void onResume() {
        super.onResume();

        // init and setCallback run again on every resume, so after onPause the manager reports to
        // this activity again once it returns.
        DownloadManager.getInstance().init(mContext);
        DownloadManager.getInstance().setCallback(this);
    }

}
