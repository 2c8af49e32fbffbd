/*
 * Binds PicEditActivity's annotated view fields and click methods against a view tree, and undoes
 * that binding. The one-argument constructor uses the activity window's decor view as the tree;
 * each lookup is a required one and fails when the id is absent from the layout. The rotate,
 * confirm and cancel buttons each get a DebouncingOnClickListener that calls the matching activity
 * method, so rapid repeated clicks are dropped. unbind clears the fields and detaches these
 * listeners, and it may run only once.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.kevin.crop.view.LogoCropView;

public class PicEditActivity_ViewBinding implements Unbinder {
    private PicEditActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners later.
     */
    private View rotateLeftView;

    private View rotateRightView;

    private View confirmView;

    private View cancelView;

    @UiThread
    public PicEditActivity_ViewBinding(PicEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicEditActivity_ViewBinding(final PicEditActivity target, View source) {
        this.target = target;

        View view;
        // The back button is only looked up here; its click handler is set by the activity in
        // initView.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_left, "field 'mBackBtn'", Button.class);
        target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
        target.mUCropView = Utils.findRequiredViewAsType(source, R.id.weixin_act_ucrop, "field 'mUCropView'", LogoCropView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_bar_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_rotate_left, "method 'rotateLeft'");
        rotateLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rotateLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rotate_right, "method 'rotateRight'");
        rotateRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rotateRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'cropAndSaveImage'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cropAndSaveImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicEditActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.mBackBtn = null;
        target.mTopView = null;
        target.mUCropView = null;
        target.mTvTitle = null;

        // Removing each listener drops the anonymous listener and its captured target reference,
        // so the view no longer holds the activity.
        rotateLeftView.setOnClickListener(null);
        rotateLeftView = null;
        rotateRightView.setOnClickListener(null);
        rotateRightView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
