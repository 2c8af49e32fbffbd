/*
 * Builds Retrofit instances on OkHttp clients. Every client has fixed timeouts (15 seconds to
 * connect, 20 seconds to read and to write) and puts the host-redirect interceptor first in its
 * chain. The variants differ in whether they log, whether they add an RxJava call adapter, and
 * whether they add a 50 MB disk cache with a connectivity-aware cache interceptor. The logging
 * level is shared static state that setIsDebug changes and that is read only when an adapter is
 * built, so setIsDebug must run before building the adapters it should affect. Each call creates a
 * new client and a new Retrofit.
 */
package com.obrilor.remotecontrol.api;

import android.content.Context;

import com.obrilor.remotecontrol.util.NetworkUtils2;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * Timeouts are counts of seconds; every builder below pairs them with TimeUnit.SECONDS.
     */
    private final static int CONNECT_TIME_OUT = 15;
    private final static int READ_TIME_OUT = 20;
    private final static int WRITE_TIME_OUT = 20;
    private static boolean mIsDebug;


    /**
     * Starts at NONE, so adapters built before any setIsDebug call log nothing.
     */
    private static HttpLoggingInterceptor.Level mLevel = HttpLoggingInterceptor.Level.NONE;

    /**
     * The setting remotecontrol.host (a system property, e.g. http://HOST:PORT/) sends every
     * request for another host (the backend hosts, whatever their name or address) to that host
     * instead; requests for its own host pass unchanged. Unset, the code's own URLs stay.
     */
    public static final Interceptor HOST_INTERCEPTOR = chain -> {
        Request request = chain.request();
        String host = System.getProperty("remotecontrol.host");
        // HttpUrl.get throws IllegalArgumentException for a value that is not a valid http or
        // https URL.
        HttpUrl to = host == null ? null : HttpUrl.get(host);
        if (to == null || request.url().host().equals(to.host())) {
            return chain.proceed(request);
        }
        // Only scheme, host and port are replaced; path, query, method, headers and body are
        // carried over unchanged. A request for /v1/list?page=2 on any other host therefore goes
        // to the same /v1/list?page=2 on the configured host and port.
        return chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme(to.scheme())
                .host(to.host()).port(to.port()).build()).build());
    };

    public RetrofitFactory() {
    }

    public static Retrofit getAdapter(String baseUrl) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // The level is copied here, at build time. A later setIsDebug call does not change clients
        // that already exist.
        logInterceptor.setLevel(getLevel());
        // Application interceptors run in the order they are added. The host rewrite therefore
        // runs before logging, and the log shows the rewritten URL.
        OkHttpClient mClient = new OkHttpClient.Builder()
                .addInterceptor(HOST_INTERCEPTOR)
                .addInterceptor(logInterceptor)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS).build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mClient)
                .build();
    }

    public static HttpLoggingInterceptor.Level getLevel() {
        return mLevel;
    }

    /**
     * Same client as getAdapter but without a logging interceptor, so nothing is logged whatever
     * setIsDebug chose.
     */
    public static Retrofit getNoLogAdapter(String baseUrl) {
        OkHttpClient mClient = new OkHttpClient.Builder()
                .addInterceptor(HOST_INTERCEPTOR)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS).build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mClient)
                .build();
    }

    public static Retrofit getRxAdapter(String baseUrl) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(getLevel());

        OkHttpClient mClient = new OkHttpClient.Builder()
                .addInterceptor(HOST_INTERCEPTOR)
                .addInterceptor(logInterceptor)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS).build();

        // The RxJava call adapter lets service methods return RxJava Observables instead of plain
        // Retrofit Calls.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mClient)
                .build();
    }

    public static Retrofit getRxCachedAdapter(String baseUrl, Context ctx) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(getLevel());

        File httpCacheDir = new File(ctx.getCacheDir(), "responses");
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk under the app cache directory, in the
        // "responses" folder.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDir, cacheSize);

        // Two separate HttpCacheInterceptor instances are added. As an application interceptor,
        // one forces cache-only requests while offline, before the cache sees them. As a network
        // interceptor, the other rewrites headers of responses that really come from the network,
        // before the cache stores them.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HOST_INTERCEPTOR)
                .addInterceptor(new HttpCacheInterceptor(ctx))
                .addInterceptor(logInterceptor)
                .addNetworkInterceptor(new HttpCacheInterceptor(ctx))
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .cache(cache)
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * true selects BODY logging (headers and bodies); false selects NONE. Only adapters built
     * after this call are affected.
     */
    public static void setIsDebug(boolean debug) {
        mIsDebug = debug;
        if (mIsDebug) {
            mLevel = HttpLoggingInterceptor.Level.BODY;
        } else {
            mLevel = HttpLoggingInterceptor.Level.NONE;
        }
    }


    /**
     * Connectivity is checked twice, once before proceeding and once after the response returns,
     * so the two checks can disagree if the network changes mid-request.
     */
    public static class HttpCacheInterceptor implements Interceptor {
        Context mContext;

        public HttpCacheInterceptor(Context context) {
            mContext = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Offline: answer from the cache only
            if (!NetworkUtils2.isNetworkAvailable(mContext.getApplicationContext())) {
                // With FORCE_CACHE and no stored entry, OkHttp answers with a 504 response instead
                // of going to the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .removeHeader("Pragma")
                        .build();
            }

            Response response = chain.proceed(request);
            if (NetworkUtils2.isNetworkAvailable(mContext.getApplicationContext())) {
                // While online, the response's Cache-Control is replaced by the request's own
                // cache directives, so what the cache keeps follows what the caller asked for.
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", cacheControl)
                        .build();
            } else {
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }


}
