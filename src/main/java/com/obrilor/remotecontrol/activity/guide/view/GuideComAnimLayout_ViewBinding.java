/*
 * Binder that fills GuideComAnimLayout's four view fields by looking up their ids inside source.
 * unbind nulls those fields, and it can run only once per binder.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class GuideComAnimLayout_ViewBinding implements Unbinder {
    private GuideComAnimLayout target;

    @UiThread
    public GuideComAnimLayout_ViewBinding(GuideComAnimLayout target) {
        // Uses the layout itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public GuideComAnimLayout_ViewBinding(GuideComAnimLayout target, View source) {
        this.target = target;

        // The required lookups fail with an exception naming the field if the id is missing or the
        // view is of another type.
        target.imgSmall = Utils.findRequiredViewAsType(source, R.id.img_small, "field 'imgSmall'", ImageView.class);
        target.txtFun = Utils.findRequiredViewAsType(source, R.id.txt_fun, "field 'txtFun'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
        target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'mImgLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideComAnimLayout target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgSmall = null;
        target.txtFun = null;
        target.txtDesc = null;
        target.mImgLayout = null;
    }
}
