/*
 * Connects the preview activity's fields and click handling to the inflated layout in the usual
 * Butter Knife style. The constructor looks up each required view, stores it in the activity's
 * fields, and routes taps on the back, preview, right header and confirm views through a
 * DebouncingOnClickListener to onViewClicked. The four clickable views are also kept here so
 * unbind can later clear their listeners along with the activity fields.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AnniversaryPicPreviewActivity_ViewBinding implements Unbinder {
    private AnniversaryPicPreviewActivity target;

    /**
     * Each clickable view is kept so unbind can detach its listener; the back button has no
     * activity field, so this is its only reference.
     */
    private View viewHeadBarRight;

    private View viewConfirm;

    private View viewPreview;

    private View viewHeadBarLeft;

    @UiThread
    public AnniversaryPicPreviewActivity_ViewBinding(AnniversaryPicPreviewActivity target) {
        // Searches the window's decor view, so the layout must already be set, or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnniversaryPicPreviewActivity_ViewBinding(final AnniversaryPicPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        // One lookup serves both as the mRight field and as a click target; the error text names
        // both uses.
        view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "field 'mRight' and method 'onViewClicked'");
        target.mRight = Utils.castView(view, R.id.btn_head_bar_right, "field 'mRight'", TextView.class);
        viewHeadBarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.head_bar, "field 'mTopView'", RelativeLayout.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_anniversary_name, "field 'mName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mPreview' and method 'onViewClicked'");
        target.mPreview = Utils.castView(view, R.id.iv_preview, "field 'mPreview'", ImageView.class);
        viewPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mConfirm'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTip = Utils.findRequiredViewAsType(source, R.id.pic_tip, "field 'mTip'", TextView.class);
        // Bound only for its click, which onViewClicked turns into finish.
        view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'onViewClicked'");
        viewHeadBarLeft = view;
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
        AnniversaryPicPreviewActivity target = this.target;
        // A second unbind throws instead of failing silently, because target was cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRight = null;
        target.mTopView = null;
        target.mTime = null;
        target.mName = null;
        target.mPreview = null;
        target.mConfirm = null;
        target.mTip = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer hold it after unbinding.
        viewHeadBarRight.setOnClickListener(null);
        viewHeadBarRight = null;
        viewPreview.setOnClickListener(null);
        viewPreview = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewHeadBarLeft.setOnClickListener(null);
        viewHeadBarLeft = null;
    }
}
