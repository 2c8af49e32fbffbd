/*
 * Binds MirrorActivity's annotated view fields and click handlers to views found under a root
 * view, and undoes this in unbind. Each required lookup fails with the quoted field description if
 * the view is missing or has the wrong type. The open button and the back button both route
 * through debouncing listeners to onViewClicked, whose view id chooses the action.
 */
package com.obrilor.remotecontrol.tools.mirror;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class MirrorActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private MirrorActivity target;

    /**
     * Kept so that unbind can detach the click listeners.
     */
    private View mOpenBtnView;
    private View mBackBtnView;

    @UiThread
    public MirrorActivity_ViewBinding(MirrorActivity target) {
        // Uses the window's decor view as the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MirrorActivity_ViewBinding(final MirrorActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.topView = Utils.findRequiredView(source, R.id.head_bar, "field 'topView'");
        target.container = Utils.findRequiredViewAsType(source, R.id.mirror_container, "field 'container'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mirror_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.mirror_tv_progress, "field 'mTvProgress'", TextView.class);
        // The open button is looked up once and used both for the field and for the listener.
        View view= Utils.findRequiredView(source, R.id.mirror_open_btn, "field 'mOpenBtn' and method 'onViewClicked'");
        target.mOpenBtn = Utils.castView(view, R.id.mirror_open_btn, "field 'mOpenBtn'", RelativeLayout.class);
        mOpenBtnView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mMirrorTip = Utils.findRequiredViewAsType(source, R.id.mirror_tip, "field 'mMirrorTip'", TextView.class);
        target.mMirrorTxtLayout = Utils.findRequiredViewAsType(source, R.id.mirror_txt_layout, "field 'mMirrorTxtLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'onViewClicked'");
        mBackBtnView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MirrorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated call hits the check above.
        this.target = null;

        target.tvTitle = null;
        target.topView = null;
        target.container = null;
        target.mProgressBar = null;
        target.mTvProgress = null;
        target.mOpenBtn = null;
        target.mMirrorTip = null;
        target.mMirrorTxtLayout = null;

        // Listeners are removed so the views no longer hold the activity through onViewClicked.
        mOpenBtnView.setOnClickListener(null);
        mOpenBtnView = null;
        mBackBtnView.setOnClickListener(null);
        mBackBtnView = null;
    }
}
