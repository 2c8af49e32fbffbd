// Stand-in for Crosswalk (org.xwalk.core, not served): page-load callbacks of a XWalkView.
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        if (callback != null) {
            callback.onReceiveValue(Boolean.FALSE);
        }
    }
}
