package com.obrilor.remotecontrol.widget.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Used to add explicit methods for Glide
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Shared instances for the no-argument factories. Each is built on first call and then
     * returned as the same object to every caller.
     */
    private static GlideRequestOptions fitCenter;
    private static GlideRequestOptions centerCrop;
    private static GlideRequestOptions circleCrop;
    private static GlideRequestOptions dontTransform;
    private static GlideRequestOptions dontTransition;
    private static GlideRequestOptions dontAnimate;

    /**
     * Built by chaining n() then b() on a new instance.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions dontTransformOptions() {
        if (dontTransform == null) {
            dontTransform =
                    new GlideRequestOptions()
                            .n()
                            .b();
        }
        return dontTransform;
    }

    /**
     * The parameterised factories build a new instance per call, so their results are never shared
     * between callers.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0)  float sizeMultiplier) {
        return new GlideRequestOptions().G0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return new GlideRequestOptions().H0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions decodeType(@NonNull Class<?> resourceClass) {
        return new GlideRequestOptions().q(resourceClass);
    }

    /**
     * IntRange(from = 0) is a lint hint only. Negative values are not rejected here.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions timeout(@IntRange(from = 0) int value) {
        return new GlideRequestOptions().J0(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().s(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions downsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().v(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().w(format);
    }

    /**
     * The 0..100 range is enforced by lint only, not at runtime.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return new GlideRequestOptions().x(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions placeholder(@DrawableRes int value) {
        return new GlideRequestOptions().y(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions placeholderDrawable(@Nullable Drawable resource) {
        return new GlideRequestOptions().z(resource);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions centerCropOptions() {
        // Same lazy pattern: C() then b(), cached in centerCrop.
        if (centerCrop == null) {
            centerCrop =
                    new GlideRequestOptions()
                            .C().b();
        }
        return centerCrop;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions decodeFormat(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        return new GlideRequestOptions().D(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions frameTime(@IntRange(from = 0) long value) {
        return new GlideRequestOptions().E(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions fitCenterOptions() {
        // Same lazy pattern: t() then b(), cached in fitCenter.
        if (fitCenter == null) {
            fitCenter = new GlideRequestOptions().t().b();
        }
        return fitCenter;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions circleCropOptions() {
        // Same lazy pattern: u() then b(), cached in circleCrop.
        if (circleCrop == null) {
            circleCrop = new GlideRequestOptions().u()
                    .b();
        }
        return circleCrop;
    }

    @CheckResult
    @NonNull
    public static <T> GlideRequestOptions withOption(
            @NonNull Option<T> key, @NonNull T t) {
        return new GlideRequestOptions().E0(key, t);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions overrideSize(int wh) {
        // The single value goes to v0. overrideDimensions passes width and height to w0 instead.
        return new GlideRequestOptions().v0(wh);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions overrideDimensions(int width, int height) {
        return new GlideRequestOptions().w0(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions fallbackResource(@DrawableRes int value) {
        return new GlideRequestOptions().x0(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions fallbackDrawable(@Nullable Drawable resource) {
        return new GlideRequestOptions().y0(resource);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().K0(transformation);
    }


    @CheckResult
    @NonNull
    public static GlideRequestOptions withPriority(@NonNull com.bumptech.glide.Priority priority) {
        return new GlideRequestOptions().z0(priority);
    }


    @CheckResult
    @NonNull
    public static GlideRequestOptions noAnimationOptions() {
        // Cached in the dontTransition field, built with j() then b().
        if (dontTransition == null) {
            dontTransition =
                    new GlideRequestOptions()
                            .j().b();
        }
        return dontTransition;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontTransitionOptions() {
        // Cached in the dontAnimate field, built with m() then b().
        if (dontAnimate == null) {
            dontAnimate = new GlideRequestOptions().m().b();
        }
        return dontAnimate;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions signature(@NonNull Key key) {
        return new GlideRequestOptions().F0(key);
    }

    /**
     * The overrides from here on only narrow the return type. Each calls super and casts, so
     * chains keep the GlideRequestOptions methods available. The cast throws ClassCastException if
     * super returns another type.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions G0(@FloatRange(from = 0.0, to = 1.0)  float sizeMultiplier) {
        return (GlideRequestOptions) super.G0(sizeMultiplier);
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions H0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.H0(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions q(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.q(resourceClass);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions I0(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.I0(theme);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions r() {
        return (GlideRequestOptions) super.r();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions J0(@IntRange(from = 0) int value) {
        return (GlideRequestOptions) super.J0(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions s(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.s(diskCacheStrategy);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions K0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.K0(transformation);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions t() {
        return (GlideRequestOptions) super.t();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions N0(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.N0(resourceClass, transformation);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions u() {
        return (GlideRequestOptions) super.u();
    }

    @SuppressWarnings({"unchecked", "varargs"})
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideRequestOptions P0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.P0(transformations);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions v(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.v(strategy);
    }

    @SuppressWarnings({"unchecked", "deprecation", "varargs"})
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideRequestOptions Q0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.Q0(transformations);
    }


    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions R0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.R0(isTransformationRequired);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions w(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.w(format);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions S0(boolean isAllowed) {
        return (GlideRequestOptions) super.S0(isAllowed);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions x(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequestOptions) super.x(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions y(@DrawableRes int value) {
        return (GlideRequestOptions) super.y(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions z(@Nullable Drawable resource) {
        return (GlideRequestOptions) super.z(resource);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions A(@DrawableRes int value) {
        return (GlideRequestOptions) super.A(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions B(@Nullable Drawable resource) {
        return (GlideRequestOptions) super.B(resource);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions C() {
        return (GlideRequestOptions) super.C();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions D(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        return (GlideRequestOptions) super.D(format);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions E(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.E(value);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestOptions l0() {
        return (GlideRequestOptions) super.l0();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions m0(boolean clone) {
        return (GlideRequestOptions) super.m0(clone);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions n0() {
        return (GlideRequestOptions) super.n0();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions o0() {
        return (GlideRequestOptions) super.o0();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions p0() {
        return (GlideRequestOptions) super.p0();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions q0() {
        return (GlideRequestOptions) super.q0();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions s0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.s0(transformation);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions u0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.u0(resourceClass, transformation);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions v0(int wh) {
        return (GlideRequestOptions) super.v0(wh);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions w0(int width, int height) {
        return (GlideRequestOptions) super.w0(width, height);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions x0(@DrawableRes int value) {
        return (GlideRequestOptions) super.x0(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions y0(@Nullable Drawable resource) {
        return (GlideRequestOptions) super.y0(resource);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions a(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions z0(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequestOptions) super.z0(priority);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions E0(@NonNull Option<Y> key, @NonNull Y t) {
        return (GlideRequestOptions) super.E0(key, t);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions F0(@NonNull Key key) {
        return (GlideRequestOptions) super.F0(key);
    }


}
