/*
 * Shows the bundled user agreement page from the app's assets in a WebView under a fixed title.
 * The title-bar back button and the hardware back key both close the screen through
 * finishActivity, which adds a fade transition.
 */
package com.obrilor.remotecontrol.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;

public class LawActivity extends BaseActivity {
    
    /**
     * Asset URL of the agreement page; initView reads it once when loading the WebView.
     */
    public String HTM_PATH = "file:///android_asset/lawhtm/UserProtocol.htm";
    
    private WebView mWebView;
    private TextView mTitleTextView;

    final void finishActivity() {
        finish();
        // overridePendingTransition is called right after finish so the fade applies to this
        // screen closing.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.textview_title);
        mTitleTextView.setText(R.string.law_activity_title);
        IconFontTextView backButton = (IconFontTextView) findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mWebView = (WebView) findViewById(R.id.law_webview);
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        
        mWebView.loadUrl(HTM_PATH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the fade, and the event is still passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }

        return super.onKeyDown(keyCode, event);
    }
}
