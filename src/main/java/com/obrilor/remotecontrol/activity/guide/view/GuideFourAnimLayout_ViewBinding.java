/*
 * Binder for GuideFourAnimLayout. It fills the page's eight view fields by id and routes clicks on
 * guide_btn to onViewClicked. unbind clears the fields and removes the click listener, and it can
 * run only once per binder.
 */
package com.obrilor.remotecontrol.activity.guide.view;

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

public class GuideFourAnimLayout_ViewBinding implements Unbinder {
    private GuideFourAnimLayout target;

    /**
     * The button is kept here as well so that unbind can detach its listener after target.guideBtn
     * has been nulled.
     */
    private View guideBtnView;

    @UiThread
    public GuideFourAnimLayout_ViewBinding(GuideFourAnimLayout target) {
        this(target, target);
    }

    @UiThread
    public GuideFourAnimLayout_ViewBinding(final GuideFourAnimLayout target, View source) {
        this.target = target;

        target.txtFun = Utils.findRequiredViewAsType(source, R.id.txt_fun, "field 'txtFun'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
        target.imgRight1 = Utils.findRequiredViewAsType(source, R.id.img_right_1, "field 'imgRight1'", ImageView.class);
        target.imgRight2 = Utils.findRequiredViewAsType(source, R.id.img_right_2, "field 'imgRight2'", ImageView.class);
        target.imgLeft1 = Utils.findRequiredViewAsType(source, R.id.img_left_1, "field 'imgLeft1'", ImageView.class);
        target.imgLeft2 = Utils.findRequiredViewAsType(source, R.id.img_left_2, "field 'imgLeft2'", ImageView.class);
        // The view is fetched once and cast separately because the same instance serves both the
        // field and the click handler. The message names both for the failure case.
        View view = Utils.findRequiredView(source, R.id.guide_btn, "field 'guideBtn' and method 'onViewClicked'");
        target.guideBtn = Utils.castView(view, R.id.guide_btn, "field 'guideBtn'", Button.class);
        guideBtnView = view;
        // The debouncing listener drops clicks that arrive in quick succession before
        // onViewClicked runs its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'mImgLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideFourAnimLayout target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtFun = null;
        target.txtDesc = null;
        target.imgRight1 = null;
        target.imgRight2 = null;
        target.imgLeft1 = null;
        target.imgLeft2 = null;
        target.guideBtn = null;
        target.mImgLayout = null;

        // Detaching the listener means later clicks no longer reach the released page.
        guideBtnView.setOnClickListener(null);
        guideBtnView = null;
    }
}
