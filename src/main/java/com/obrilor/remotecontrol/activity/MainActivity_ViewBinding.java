/*
 * Butter Knife binding for MainActivity: the constructor finds required views under a source view,
 * which is the window decor view by default, stores them in the activity's fields and attaches
 * debounced click listeners. The status layout and the control image both call onConnectTipsClick.
 * unbind clears the fields and listeners and may run only once per binding.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.FlowRadioGroup;
import com.obrilor.remotecontrol.widget.LinkTipLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * The clicked views are kept only so unbind can remove their listeners.
     */
    private View view7f090289;
    private View view7f0901d4;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mHomeRadioGroup = Utils.findRequiredViewAsType(source, R.id.home_radio_group, "field 'mHomeRadioGroup'", FlowRadioGroup.class);
        // findRequiredView throws when the id is not in the layout; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.rl_connect_status, "field 'mConnectStatus' and method 'onConnectTipsClick'");
        target.mConnectStatus = Utils.castView(view, R.id.rl_connect_status, "field 'mConnectStatus'", LinkTipLayout.class);
        view7f090289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectTipsClick();
            }
        });
        // This second view is wired to the same handler, so clicking either one has the same
        // effect.
        view = Utils.findRequiredView(source, R.id.iv_control, "field 'ivControl' and method 'onConnectTipsClick'");
        target.ivControl = Utils.castView(view, R.id.iv_control, "field 'ivControl'", ImageView.class);
        view7f0901d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectTipsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeRadioGroup = null;
        target.mConnectStatus = null;
        target.ivControl = null;

        view7f090289.setOnClickListener(null);
        view7f090289 = null;
        view7f0901d4.setOnClickListener(null);
        view7f0901d4 = null;
    }
}
