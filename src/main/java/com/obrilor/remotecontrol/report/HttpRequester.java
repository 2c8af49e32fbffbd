package com.obrilor.remotecontrol.report;

import com.obrilor.remotecontrol.api.RetrofitFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a report URL with a plain GET. The listener hears the URL itself on success (ReportManager
 * uses it to delete the stored record), and a reason on failure. Callbacks come on OkHttp's thread.
 */
public class HttpRequester {

    public interface ResponseListener {
        void onSuccess(String response);

        void onFailure(String response);
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(RetrofitFactory.HOST_INTERCEPTOR)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpRequester() {
    }

    public static void get(final String url, final ResponseListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (listener != null) {
                listener.onFailure("invalid url: " + url);
            }
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                response.close();
                if (listener == null) {
                    return;
                }
                if (code >= 200 && code < 300) {
                    listener.onSuccess(url);
                } else {
                    listener.onFailure("http " + code);
                }
            }
        });
    }
}
