package com.obrilor.remotecontrol.widget.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Helper class to provide access to Glide methods.
 */
public final class GlideHelper {

    /**
     * Static access only. No instances are created.
     */
    private GlideHelper() { }

    /**
     * Get a Glide instance.
     *
     * @return the Glide singleton
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        // Every method here is a one-line delegation to Glide, and no state is kept in this class.
        return Glide.get(context);
    }

    /**
     * Returns Glide's photo cache directory, or null if it is unavailable.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    
    /**
     * Returns the photo cache directory with the given name, or null if it is unavailable.
     */
    @Nullable
    public static File getNamedCacheDir(@NonNull Context context, @NonNull String name) {
        return Glide.getPhotoCacheDir(context, name);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(
            @NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Deprecated - Do not use. Replaces the Glide singleton instance; meant for tests only.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlideInstance(Glide glide) {
        Glide.init(glide);
    }

    /**
     * Tears down the {@link Glide} singleton instance; meant for tests only.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown()  {
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Activity activity) {
        // Each getRequestManager variant casts the result to GlideRequests. A different runtime
        // type throws ClassCastException.
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * This overload takes the framework android.app.Fragment. androidx fragments go through the
     * androidx overload.
     */
    @Deprecated
    @NonNull
    public static GlideRequests getRequestManager(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

    @NonNull
    public static GlideRequests getRequestManager(
            @NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

}
