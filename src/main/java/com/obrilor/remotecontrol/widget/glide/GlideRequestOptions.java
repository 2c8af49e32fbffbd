/*
 * Subclasses Glide's RequestOptions so every chained builder call returns GlideRequestOptions
 * instead of the base type, and adds static factories that start a chain. Each override calls
 * super and casts the result; the cast relies on the base methods returning this object or a clone
 * of it, both of which keep the runtime class. Factories without parameters return one cached,
 * auto-cloned instance built on first use, while parameterised factories build a new instance on
 * every call. Methods marked @CheckResult return the options to keep; lock() and autoClone()
 * change this object in place.
 */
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
     * Each slot stays null until its factory first runs. After that it holds that factory's
     * shared, auto-cloned options and is never reset.
     */
    private static GlideRequestOptions fitCenter;
    private static GlideRequestOptions centerCrop;
    private static GlideRequestOptions circleCrop;
    private static GlideRequestOptions dontTransform;
    private static GlideRequestOptions centerInside;
    private static GlideRequestOptions dontAnimate;

    /**
     * Built by chaining circleCrop() then autoClone() on a new instance.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions circleCropOptions() {
        // autoClone() is what makes sharing possible: a modifying call on the cached instance
        // works on a clone instead, so one caller's further chaining never changes what the next
        // caller gets.
        if (circleCrop == null) {
            circleCrop =
                    new GlideRequestOptions()
                            .circleCrop()
                            .autoClone();
        }
        return circleCrop;
    }

    /**
     * The parameterised factories build a new instance per call, so their results are never shared
     * between callers. Those whose name is also an inherited method's end in "Of".
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0)  float sizeMultiplier) {
        // Example: 0.5f loads the image at half the target's width and height.
        return new GlideRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // true keeps the result out of Glide's memory cache. Disk caching is set separately with
        // diskCacheStrategyOf.
        return new GlideRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    /**
     * Named apart from decode(Class) because Java rejects a static method with the same signature
     * as an inherited instance method. The same applies to the other renamed factories, such as
     * errorResource and placeholderDrawable.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions decodeType(@NonNull Class<?> resourceClass) {
        return new GlideRequestOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        // The value is in milliseconds; for example, 5000 means five seconds.
        return new GlideRequestOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        // For example, DiskCacheStrategy.NONE keeps this load out of the disk cache entirely.
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions downsampleStrategy(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how the decoded image is scaled down toward the requested size.
        return new GlideRequestOptions().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
        // Quality runs from 0 to 100 and applies when bitmaps are compressed for the disk cache.
        // Bitmap compression ignores it for PNG.
        return new GlideRequestOptions().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions errorResource(@DrawableRes int value) {
        // The error drawable is shown when the load fails.
        return new GlideRequestOptions().error(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions errorDrawable(@Nullable Drawable resource) {
        return new GlideRequestOptions().error(resource);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions fitCenterOptions() {
        // Same lazy pattern: fitCenter() then autoClone(), cached in fitCenter.
        if (fitCenter == null) {
            fitCenter =
                    new GlideRequestOptions()
                            .fitCenter().autoClone();
        }
        return fitCenter;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions decodeFormat(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        // For example, PREFER_RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4, halving
        // memory for opaque images.
        return new GlideRequestOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions frameTime(@IntRange(from = 0) long value) {
        // The value is a time in the video in microseconds, so 1,000,000 picks the frame at one
        // second.
        return new GlideRequestOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions noAnimationOptions() {
        // Same lazy pattern: dontAnimate() then autoClone(), cached in dontAnimate.
        if (dontAnimate == null) {
            dontAnimate = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return dontAnimate;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontTransformOptions() {
        // Same lazy pattern: dontTransform() then autoClone(), cached in dontTransform.
        if (dontTransform == null) {
            dontTransform = new GlideRequestOptions().dontTransform()
                    .autoClone();
        }
        return dontTransform;
    }

    @CheckResult
    @NonNull
    public static <T> GlideRequestOptions withOption(
            @NonNull Option<T> key, @NonNull T t) {
        // Stores the value under the given key. A later set with the same key on the same options
        // replaces it.
        return new GlideRequestOptions().set(key, t);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions overrideSize(int wh) {
        // The single value is both sides. overrideDimensions passes the two sides instead.
        return new GlideRequestOptions().override(wh);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions overrideDimensions(int width, int height) {
        // Example: override(200, 100) requests a 200 by 100 pixel load, whatever the target view's
        // size.
        return new GlideRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions placeholderResource(@DrawableRes int value) {
        // The placeholder is shown while the load is in progress.
        return new GlideRequestOptions().placeholder(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions placeholderDrawable(@Nullable Drawable resource) {
        return new GlideRequestOptions().placeholder(resource);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Applies a single bitmap transformation. The varargs transform further down takes
        // several.
        return new GlideRequestOptions().transform(transformation);
    }


    @CheckResult
    @NonNull
    public static GlideRequestOptions withPriority(@NonNull com.bumptech.glide.Priority priority) {
        // Priority orders pending requests; higher priorities start earlier.
        return new GlideRequestOptions().priority(priority);
    }


    @CheckResult
    @NonNull
    public static GlideRequestOptions centerCropOptions() {
        // Cached in the centerCrop field, built with centerCrop() then autoClone().
        if (centerCrop == null) {
            centerCrop =
                    new GlideRequestOptions()
                            .centerCrop().autoClone();
        }
        return centerCrop;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions centerInsideOptions() {
        // Cached in the centerInside field, built with centerInside() then autoClone().
        if (centerInside == null) {
            centerInside = new GlideRequestOptions().centerInside().autoClone();
        }
        return centerInside;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions signatureOf(@NonNull Key key) {
        // The key becomes part of the cache key, so changing it (for example, to a new version
        // number) makes old cached entries miss.
        return new GlideRequestOptions().signature(key);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0)  float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * The copy is of the same class, so the cast holds. The copy starts unlocked and can be
     * changed even when this instance is locked.
     */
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
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        // Drawables given by resource id, such as placeholders and error images, are resolved with
        // this theme.
        return (GlideRequestOptions) super.theme(theme);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions disallowHardwareConfig() {
        // Prevents Bitmap.Config.HARDWARE bitmaps, which is needed when the pixels will be read or
        // drawn into a software Canvas.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions timeout(@IntRange(from = 0) int value) {
        return (GlideRequestOptions) super.timeout(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Applies only to resources of the given class, for example a transformation limited to
     * GifDrawable.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions transform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @SuppressWarnings({"unchecked", "varargs"})
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings({"unchecked", "deprecation", "varargs"})
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }


    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean isAllowed) {
        // true lets source fetches run on an executor with no thread cap.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(isAllowed);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequestOptions) super.encodeQuality(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions error(@DrawableRes int value) {
        return (GlideRequestOptions) super.error(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions error(@Nullable Drawable resource) {
        return (GlideRequestOptions) super.error(resource);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions fallback(@DrawableRes int value) {
        // The fallback is shown when the model is null, which is separate from the error shown
        // when a load fails.
        return (GlideRequestOptions) super.fallback(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions fallback(@Nullable Drawable resource) {
        return (GlideRequestOptions) super.fallback(resource);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions frame(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean clone) {
        // true makes the load fail, rather than fetch from the source, when no cached copy exists.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(clone);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // Optional variants skip resource types that have no matching transformation instead of
        // failing, whereas centerCrop() requires one.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions override(int wh) {
        // Equivalent to override(wh, wh); for example, 64 requests a 64 by 64 pixel load.
        return (GlideRequestOptions) super.override(wh);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions placeholder(@DrawableRes int value) {
        return (GlideRequestOptions) super.placeholder(value);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions placeholder(@Nullable Drawable resource) {
        return (GlideRequestOptions) super.placeholder(resource);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Options set in other overwrite those already set here; options other leaves unset keep
        // this object's values.
        return (GlideRequestOptions) super.apply(other);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        // Like lock(), it changes this object and returns it, so it carries no @CheckResult.
        return (GlideRequestOptions) super.autoClone();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> key, @NonNull Y t) {
        return (GlideRequestOptions) super.set(key, t);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions centerInside() {
        // centerInside scales the image down until it fits the bounds and never scales it up.
        // centerCrop scales to fill the bounds and crops the overflow.
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }


}
