/*
 * Connects the preview activity to its layout: bind looks up the view with the preview image id
 * and stores it, cast, in mImageViewTouch, and unbind sets that field back to null.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.imagezoom.ImageViewTouch;

public class GreetingCardImagePreviewActivity$$ViewBinder<T extends GreetingCardImagePreviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.greetingcard_preview_image, "field 'mImageViewTouch'");
        target.mImageViewTouch = finder.castView(view, R.id.greetingcard_preview_image, "field 'mImageViewTouch'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference means the activity no longer holds the view.
        target.mImageViewTouch = null;
    }
}
