/*
 * A WebView page for browsing downloads that routes APK downloads into the app's download manager
 * and forwards each finished APK to a transfer helper. The activity registers as a DownloadManager
 * listener in initView and unregisters in onDestroy. The web view reports a download through
 * AppDownLoadListener, which starts an APK download. DownloadManager later calls onDownloadFinish,
 * which builds a transfer configuration and passes it to the helper.
 */
package com.obrilor.remotecontrol.activity;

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
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.app.AppTransferHelper;
import com.obrilor.remotecontrol.download.appdownload.DownloadFiles;
import com.obrilor.remotecontrol.download.appdownload.DownloadLoader;
import com.obrilor.remotecontrol.download.appdownload.DownloadManager;
import com.obrilor.remotecontrol.transfile.TransfileConfig;
import com.obrilor.remotecontrol.util.ApkUtils;
import com.obrilor.remotecontrol.view.AppWebView;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class AppWebViewActivity extends BaseActivity implements
        DownloadManager.DownloadListener2 {

    /**
     * Assigned in initView; processUrl and onKeyDown need it non-null.
     */
    AppWebView mWebView;

    private AppTransferHelper mAppTransferAndInstallImpl;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created before processUrl and released in onDestroy. onDownloadFinish
        // checks it for null, so a download finishing after destroy is ignored.
        mAppTransferAndInstallImpl = new AppTransferHelper();
        mAppTransferAndInstallImpl.setContext(this);
        mContext = this;
        processUrl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_webview;
    }

    @Override
    protected void initView() {

        initHeadBar(View.VISIBLE, "", View.INVISIBLE);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();

        mWebView = (AppWebView) findViewById(R.id.app_webview);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same WebView. Returning true stops the system from
                // opening it elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("page", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("page", url);
            }
        });

        mWebView.setDownloadListener(new AppDownLoadListener());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Pairs with unregisterListener in onDestroy, so this activity gets download callbacks
        // only while it exists.
        DownloadManager.getInstance().registerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back first walks the WebView history. With no history left it finishes the activity.
        // Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        if (mAppTransferAndInstallImpl != null) {
            mAppTransferAndInstallImpl.release();
            mAppTransferAndInstallImpl = null;
        }

        DownloadManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Loads the start page into mWebView, so it needs the view to be already found by initView.
     */
    private void processUrl() {
        mWebView.loadUrl("http://d.znds.com/");
    }

    class AppDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {

            Log.e("onDownloadStart", "downloadStart " + url);

            // The test is whether the derived name contains ".apk". Anything else, or a null name,
            // only shows a centered toast and nothing is downloaded.
            String nameStr = DownloadFiles.getFileName(url);
            if (nameStr != null && nameStr.contains(".apk")) {
                DownloadManager.getInstance().startDownload(url, 257);
            } else {
                FunApplication.getInstance().showToastWithGravity("请下载apk文件", Gravity.CENTER);
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadLoader loader) {
    }

    @Override
    public void onDownloadPause(DownloadLoader loader) {
    }

    @Override
    public void onDownloadUpdate(DownloadLoader loader) {
    }

    @Override
    public void onDownloadFinish(DownloadLoader loader) {
        // A null loader or a released helper skips the transfer.
        if (mAppTransferAndInstallImpl != null && loader != null) {
            File apkFile = new File(loader.getFilePath());
            // The config takes its file name from the loader, and its URI, byte length and package
            // name from the downloaded file on disk.
            TransfileConfig transferAppInfo = new TransfileConfig();
            transferAppInfo.setFileName(loader.getName());
            transferAppInfo.setFileUri(Uri.fromFile(apkFile));
            transferAppInfo.setFileLength(apkFile.length());
            transferAppInfo.setPackageName(ApkUtils.loadApkPackageName(this, apkFile.getPath()));
            mAppTransferAndInstallImpl.transferApp(transferAppInfo, 1);
        }
    }

    @Override
    public void onDownloadError(DownloadLoader loader) {
    }

    @Override
    public void onDownloadedNumChange() {
    }

}
