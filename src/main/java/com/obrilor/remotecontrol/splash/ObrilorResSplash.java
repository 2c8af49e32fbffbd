/*
 * Shows a splash image from an app resource ID. Setting it is synchronous, so loading always
 * reports success and play goes straight to the animation.
 */
package com.obrilor.remotecontrol.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * 本地资源路径
 */
public class ObrilorResSplash extends ObrilorBaseImageSplash {

    private int resourceId;

    public ObrilorResSplash(View layout, ImageView imageView, int resourceId) {
        super(layout, imageView);
        this.resourceId = resourceId;
    }

    @Override
    void loadImage(Activity activity,final ImageView imageView,LoadSplashCallback callback) {
        imageView.setImageResource(resourceId);
        callback.onLoadSuccess();
    }

}
