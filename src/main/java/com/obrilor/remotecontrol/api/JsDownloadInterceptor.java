/*
 * OkHttp interceptor that sends the request on unchanged and returns the response rebuilt with its
 * body wrapped in a JsResponseBody tied to the given download listener.
 */
package com.obrilor.remotecontrol.api;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class JsDownloadInterceptor implements Interceptor {
    private JsDownloadListener downloadListener;

    public JsDownloadInterceptor(JsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The body is wrapped only after proceed returns, so every later read of the response goes
        // through the wrapper.
        Response proceed = chain.proceed(chain.request());
        return proceed.newBuilder()
                .body(new JsResponseBody(proceed.body(), downloadListener)).build();
    }
}
