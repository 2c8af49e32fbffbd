/*
 * Binds the header bar and crop view into AnniversaryPicEditActivity and routes clicks on four
 * buttons to its onViewClicked. The constructor looks up every view in the given root and attaches
 * debouncing click listeners. unbind reverses this and may run only once.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.kevin.crop.view.AnniversaryCropView;

/**
 * Keeps each clicked view so unbind can detach its listener later.
 */
public class AnniversaryPicEditActivity_ViewBinding implements Unbinder {
    private AnniversaryPicEditActivity target;

    private View viewHeadBarLeft;
    private View viewRotateLeft;
    private View viewRotateRight;
    private View viewHeadBarRight;

    @UiThread
    public AnniversaryPicEditActivity_ViewBinding(AnniversaryPicEditActivity target) {
        // With no root supplied, views are looked up in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnniversaryPicEditActivity_ViewBinding(final AnniversaryPicEditActivity target, View source) {
        this.target = target;

        View view;
        // Fails at once if a required view is missing from the layout or has the wrong type.
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.head_bar, "field 'mTopView'", RelativeLayout.class);
        target.mUCropView = Utils.findRequiredViewAsType(source, R.id.weixin_act_ucrop, "field 'mUCropView'", AnniversaryCropView.class);
        view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'onViewClicked'");
        viewHeadBarLeft = view;
        // Each listener forwards the tapped view, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "method 'onViewClicked'");
        viewHeadBarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rotate_left, "method 'onViewClicked'");
        viewRotateLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rotate_right, "method 'onViewClicked'");
        viewRotateRight = view;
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
        AnniversaryPicEditActivity target = this.target;
        // A second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopView = null;
        target.mUCropView = null;

        // Listeners are removed so the buttons no longer point back to the activity after
        // unbinding.
        viewHeadBarLeft.setOnClickListener(null);
        viewHeadBarLeft = null;
        viewHeadBarRight.setOnClickListener(null);
        viewHeadBarRight = null;
        viewRotateLeft.setOnClickListener(null);
        viewRotateLeft = null;
        viewRotateRight.setOnClickListener(null);
        viewRotateRight = null;
    }
}
