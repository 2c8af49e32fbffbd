// Stand-in for Crosswalk (org.xwalk.core, not served). There is no web engine here: the view keeps
// what it was asked to load and the interfaces added to it, and renders nothing. A page load (any
// URL but "javascript:") counts as finished at once: the resource client hears onLoadFinished on
// the view's queue, as it would from the engine.
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class XWalkView extends FrameLayout {
    private final XWalkNavigationHistory history = new XWalkNavigationHistory();
    private final Map<String, Object> jsInterfaces = new HashMap<>();
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context) {
        super(context);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        history.urls.add(url);
        if (url != null && !url.startsWith("javascript:")) {
            post(() -> {
                if (resourceClient != null) {
                    resourceClient.onLoadFinished(this, url);
                }
            });
        }
    }

    public String getUrl() {
        return history.urls.isEmpty() ? null : history.urls.get(history.urls.size() - 1);
    }

    public void addJavascriptInterface(Object object, String name) {
        jsInterfaces.put(name, object);
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onDestroy() {
        jsInterfaces.clear();
        resourceClient = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onNewIntent(Intent intent) {
        return false;
    }
}
