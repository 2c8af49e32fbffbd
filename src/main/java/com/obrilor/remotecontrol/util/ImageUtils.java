/*
 * Static image helpers: decoding assets and size-limited files, converting dp/sp/px and drawables
 * to bitmaps, rounding corners, and building Glide request options. Loads go through the request
 * manager from GlideHelper, and the option factories are meant to be handed to the loaders.
 * decodeBitmapOptions and calculateInSampleSize form a two-pass decode in which the caller does
 * the final decodeFile.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.glide.GlideHelper;

import java.io.File;
import java.io.InputStream;

public class ImageUtils {
    public static final String CACHE_DIR_NAME = "image_cache";

    /**
     * Returns null when context is null, when the name is null or empty, when the asset can't be
     * opened, or when its data isn't a decodable image.
     */
    public static Bitmap loadAssetImage(Context context, String assetsName) {
        Bitmap bitmap = null;
        InputStream is = null;
        if (context != null && !TextUtils.isEmpty(assetsName)) {
            try {
                is = context.getResources().getAssets().open(assetsName);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }

            }

            if (bitmap != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("width=").append(bitmap.getWidth())
                        .append(" height=").append(bitmap.getHeight())
                        .append(" size=").append(bitmap.getByteCount());
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Doubles the divisor while both halved dimensions, divided by it, stay above the request.
     * Example: a 3000x4000 source with a 1000x1000 target halves to 1500x2000. At 1 both exceed
     * 1000, so it becomes 2; at 2 the height gives exactly 1000, which isn't greater, so 2 is
     * returned. A source no larger than the target in both axes returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;

            // The loop body is empty: all the work happens in the condition and in the doubling
            // update.
            for (int halfWidth = width / 2; halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth; inSampleSize *= 2) {
                ;
            }
        }

        return inSampleSize;
    }

    public static void loadImage(Context context, String img, ImageView imageView) {
        loadImageWithListener(context, img, imageView, null, null);
    }

    public static void loadImageWithOptions(Context context, String img, ImageView imageView, RequestOptions options) {
        loadImageWithListener(context, img, imageView, options, null);
    }

    /**
     * Options are applied only when non-null, so null leaves the request manager's defaults. The
     * listener, which is null when called from loadImage or loadImageWithOptions, is passed
     * through either way.
     */
    public static void loadImageWithListener(Context context, String img, ImageView imageView, RequestOptions options,
                                             RequestListener<Drawable> listener) {
        if (options != null) {
            GlideHelper.getRequestManager(context).load(img)
                    .apply(options)
                    .listener(listener)
                    .into(imageView);
        } else {
            GlideHelper.getRequestManager(context).load(img)
                    .listener(listener)
                    .into(imageView);
        }
    }

    /**
     * Same as loadImageWithListener, but the source may be any object handed to load(Object) rather than a
     * string.
     */
    public static void loadObjectImage(Context context, Object imgObj, ImageView imageView, RequestOptions options,
                                       RequestListener<Drawable> listener) {
        if (options != null) {
            GlideHelper.getRequestManager(context).load(imgObj)
                    .apply(options)
                    .listener(listener)
                    .into(imageView);
        } else {
            GlideHelper.getRequestManager(context).load(imgObj)
                    .listener(listener)
                    .into(imageView);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative input: 11dp at density 1.5
     * gives 16.5 + 0.5 = 17.
     */
    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Returns a BitmapDrawable's own backing bitmap rather than a copy. Any other drawable is
     * drawn into a new bitmap sized to its intrinsic width and height, which must both be positive
     * for createBitmap to accept them.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when external gives
     * null; the image_cache folder is created if absent.
     */
    public static String getImageCacheDir(Context context) {
        File file = null;
        if (context.getExternalCacheDir() != null) {
            file = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME);
        } else {
            file = new File(context.getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME);
        }

        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * DATA keeps the original fetched data on disk and the memory cache stays in use; the same id
     * serves as both placeholder and error image.
     */
    public static RequestOptions createPlaceholderOptions(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);
    }

    /**
     * Bypasses both the disk and memory caches, so every load fetches the source again.
     */
    public static RequestOptions createPlaceholderOptionsNoCache(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    /**
     * Uses the default channel image for placeholder and error and skips the disk cache, while
     * memory caching keeps its default.
     */
    public static RequestOptions createDefaultOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.channel_media_default)
                .error(R.drawable.channel_media_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * The first pass sets inJustDecodeBounds, so decodeFile only fills outWidth and outHeight
     * without allocating pixels. The sample size is then derived and the flag cleared, so the
     * caller must decode again with the returned options to get the downsampled bitmap.
     */
    public static BitmapFactory.Options decodeBitmapOptions(String pathName, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static RequestOptions createPlaceholderOptionsDiskCache(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);
    }

    public static RequestOptions createPlaceholderOptionsDiskCacheAlt(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);
    }

    /**
     * The error image here is always the default channel drawable, whatever id is passed.
     */
    public static RequestOptions createRoundedPlaceholderOptions(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(R.drawable.channel_media_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    /**
     * Paints an anti-aliased rounded rectangle as a mask, then draws the source with SRC_IN so
     * that only pixels inside the mask survive. The result is a new ARGB_8888 bitmap with
     * transparent corners, and the source is left unchanged.
     */
    public static Bitmap toRoundedCorners(Bitmap source, float radius) {
        if (source == null) {
            return null;
        } else {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0.0F, 0.0F, (float) source.getWidth(), (float) source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // The mode is set only after the mask is drawn; with SRC_IN active earlier, the mask
            // itself would land on an empty canvas and leave nothing.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0.0F, 0.0F, paint);
            return output;
        }
    }

    public static RequestOptions createNoPlaceholderOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    public static RequestOptions createPlaceholderOptionsWithCrossFade(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap, so it must run off the main
     * thread. Any failure, including a load error or an interruption, is printed and turned into
     * null.
     */
    public static Bitmap loadBitmapSync(Context context, String url, RequestOptions options) {
        try {
            return GlideHelper.getRequestManager(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Glide requires clearMemory to be called on the main thread.
     */
    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the same pixel value maps to
        // fewer sp when text is enlarged.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5F);
    }

    public static void trimImageMemory(Context context) {
        // Resumes requests paused on GlideHelper's request manager.
        GlideHelper.getRequestManager(context).resumeRequests();
    }

    public static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5F);
    }
}
