/*
 * Configures Glide for the whole app. Images are cached on disk in the directory ImageUtils
 * provides, and GlideUrl loads go through an OkHttp client that carries the same host interceptor
 * as the Retrofit client.
 */
package com.obrilor.remotecontrol.widget.glide;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        // Glide calls build() when it needs the disk cache, so the directory is resolved then, not
        // while options are applied.
        builder.setDiskCache(new DiskCache.Factory() {
            @Nullable
            @Override
            public DiskCache build() {
                // The cap is 100 * 1024 * 1024 = 104,857,600 bytes. Beyond it, the LRU cache
                // evicts the least recently used entries.
                return DiskLruCacheWrapper.get(new File(ImageUtils.getImageCacheDir(context)), 100 * 1024 * 1024);
            }

        });
    }

    /**
     * replace drops any loaders already registered for GlideUrl to InputStream, so only this
     * OkHttp factory serves them.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // GlideUrl models get their InputStream data through OkHttp, sent to the remotecontrol.host setting as the
        // Retrofit calls are.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new OkHttpClient.Builder().addInterceptor(RetrofitFactory.HOST_INTERCEPTOR).build()));
    }

}
