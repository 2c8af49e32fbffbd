/*
 * Shows a dialog that loads a statement page bundled in the app's assets into a WebView, with a
 * progress bar over it, and reports whether the user tapped agree or disagree. newInstance stores
 * the cancelable flag in the arguments. onCreateView sizes and places the window, binds the views,
 * and only then calls initWebView, which needs the bound WebView. The click handler passes the
 * answer to the OnLawAgreeListener given to setListener and does not dismiss the dialog itself.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;

public class LawDialogFragment extends BaseDialogFragment {
    private static final String TAG = LawDialogFragment.class.getSimpleName();

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Receives the agree or disagree answer. While it is null, taps on either button do nothing.
     */
    private OnLawAgreeListener listener;

    /**
     * Turns off zoom and scrollbars, enables DOM storage, attaches progress and navigation
     * clients, then starts loading the asset page. Requires mWebView to be bound already.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Mirrors page-load progress on the bar, which stays visible below 100 and hides at 100.
        // The null check keeps late callbacks from failing once the binding has cleared the field.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    if (newProgress != 100) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Loads tapped links into this same WebView instead of passing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // With no format arguments, String.format returns the text unchanged, so this is a fixed
        // path to a file in the APK's assets.
        String url = String.format("file:///android_asset/law/vstatement.html");
        mWebView.loadUrl(url);
    }

    /**
     * Keeps the cancelable flag in the fragment arguments through the base-class helper, so it is
     * still there when the fragment is recreated.
     */
    public static LawDialogFragment newInstance(boolean cancelable) {
        Bundle bundle = new Bundle();
        putCancelable(bundle, cancelable);
        LawDialogFragment f = new LawDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    public void setListener(OnLawAgreeListener l) {
        listener = l;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, and the dialog
        // sets its content after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_law, (ViewGroup) window
                .findViewById(android.R.id.content), false);
        // Makes the window the screen size minus 28dp across and minus 60dp down. For example, a
        // 1080px-wide screen at density 3 gives 1080 − 84 = 996px. With the 14dp x offset below,
        // this leaves 14dp free on each side.
        window.setLayout(CommonUtils.getScreenWidth(getActivity()) - ImageUtils.dipToPx(getActivity(), 28.0F),
                CommonUtils.getScreenHeight(getActivity()) - ImageUtils.dipToPx(getActivity(), 60.0F));
        ButterKnife.bind(this, v);
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner: 14dp in from the
        // left and 10dp down from the top.
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();

        windowLayoutParams.y = ImageUtils.dipToPx(getActivity(), 10.0F);
        windowLayoutParams.x = ImageUtils.dipToPx(getActivity(), 14.0F);
        initWebView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both buttons come through here. Agree sends true, disagree sends false, and any other id is
     * ignored.
     */
    @OnClick({R.id.law_agree, R.id.law_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.law_agree:
                if (listener != null) {
                    listener.onResult(true);
                }
                break;
            case R.id.law_disagree:
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            default:
                break;
        }
    }

    public interface OnLawAgreeListener {
        void onResult(boolean agree);
    }
}
