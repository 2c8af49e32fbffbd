/*
 * A chainable builder on top of UCrop: each setter writes to the inherited cropOptionsBundle or
 * calls a UCrop option method, then returns this. Instances come only from newBuilder with source
 * and destination Uris, and startForResult launches the crop screen for an activity result.
 */
package com.obrilor.remotecontrol.util;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.kevin.crop.UCrop;

public class ImageCropBuilder extends UCrop {

    /**
     * Key under which setInAspectRatio and setCustomAspectRatio store the selected ratio type in
     * the crop options.
     */
    public final static String IN_ASPECT_RATIO_KEY = "KEY_TENMINI_IN_ASPECT_RATIO";
    public final static String OUT_ASPECT_RATIO_KEY = "KEY_TENMINI_OUT_ASPECT_RATIO";

    public static int MAX_ASPECT_RATIO_VALUE = 16;
    public static int ASPECT_RATIO_ORIGINAL = 0;
    public static int ASPECT_RATIO_SQUARE = 1;
    public static int ASPECT_RATIO_THREE_FOUR = 2;
    public static int ASPECT_RATIO_CUSTOM = 4;

    /**
     * The constructor is private, so callers must go through newBuilder.
     */
    private ImageCropBuilder(@NonNull Uri source, @NonNull Uri destination) {
        super(source, destination);
    }

    public static ImageCropBuilder newBuilder(@NonNull Uri source, @NonNull Uri destination) {
        return new ImageCropBuilder(source, destination);
    }

    /**
     * Stores the type as given, then passes a pair to withAspectRatio: ORIGINAL 0,0, SQUARE 1,1 and THREE_FOUR
     * 3,4. Any other type, CUSTOM included, also gets 3,4.
     */
    public ImageCropBuilder setInAspectRatio(int type){
        cropOptionsBundle.putInt(IN_ASPECT_RATIO_KEY, type);
        if (type == ASPECT_RATIO_ORIGINAL) {
            super.withAspectRatio(0, 0);
        } else if (type == ASPECT_RATIO_SQUARE) {
            super.withAspectRatio(1, 1);
        } else if (type == ASPECT_RATIO_THREE_FOUR) {
            super.withAspectRatio(3, 4);
        } else {
            super.withAspectRatio(3, 4);
        }
        return this;
    }

    /**
     * Records CUSTOM whatever values arrive, then hands width and height to withAspectRatio unchanged.
     */
    public ImageCropBuilder setCustomAspectRatio(float width, float height){
        cropOptionsBundle.putInt(IN_ASPECT_RATIO_KEY, ASPECT_RATIO_CUSTOM);
        super.withAspectRatio(width, height);
        return this;
    }

    public ImageCropBuilder setMaxSize(int width, int height) {
        // Passes the width and height limits straight to UCrop's maximum result size.
        super.withMaxResultSize(width, height);
        return this;
    }

    /** Title of the crop screen, read there from "com.kevin.crop.title". */
    public ImageCropBuilder setTitle(String title) {
        cropOptionsBundle.putString("com.kevin.crop.title", title);
        return this;
    }

    public ImageCropBuilder setTargetActivity(Class<?> activity) {
        super.withTargetActivity(activity);
        return this;
    }

    public void startForResult(@NonNull Activity activity, int requestCode) {
        // Returns void, so this ends a builder chain. Options must be set before this call.
        super.start(activity, requestCode);
    }
}
