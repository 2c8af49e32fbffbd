/*
 * Butter Knife binding for SplashActivity: the constructor finds the required views under a source
 * view, which defaults to the window decor view, and stores them in the activity's fields. It
 * attaches debounced click listeners, sending the ad image to onAdImageClick and the skip area to
 * onSkipBtnClick. unbind clears the fields and listeners and throws if called a second time.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * The two clicked views are kept only so unbind can remove their listeners.
     */
    private View view7f09003f;
    private View view7f09020c;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'mSplashImage'", ImageView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRelativeLayout'", RelativeLayout.class);
        // findRequiredView throws when the id is missing, naming the field and method from the
        // description string in the error.
        view = Utils.findRequiredView(source, R.id.ad_img, "field 'mAdImage' and method 'onAdImageClick'");
        target.mAdImage = Utils.castView(view, R.id.ad_img, "field 'mAdImage'", ImageView.class);
        view7f09003f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdImageClick();
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", RelativeLayout.class);
        // The skip area has no activity field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.ll_skip, "method 'onSkipBtnClick'");
        view7f09020c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSplashImage = null;
        target.mRelativeLayout = null;
        target.mAdImage = null;
        target.mTvTime = null;
        target.mLogo = null;

        view7f09003f.setOnClickListener(null);
        view7f09003f = null;
        view7f09020c.setOnClickListener(null);
        view7f09020c = null;
    }
}
