/*
 * Declares two abstract callbacks, connected and finish, that page JavaScript can call through the
 * xwalk bridge.
 */
package com.obrilor.remotecontrol.videocall;

import org.xwalk.core.JavascriptInterface;

public abstract class JsInterface {
    @JavascriptInterface
    public abstract void connected();

    @JavascriptInterface
    public abstract void finish();
}
