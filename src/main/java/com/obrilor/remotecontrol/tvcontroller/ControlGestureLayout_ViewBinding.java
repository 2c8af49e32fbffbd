/*
 * Performs the ButterKnife binding for ControlGestureLayout: it fills the five keyboard buttons
 * from a source view by id and checks each one's type, with the one-argument form using the layout
 * itself as the source. unbind nulls those fields and throws if the bindings were already cleared.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ControlGestureLayout_ViewBinding implements Unbinder {

    private ControlGestureLayout target;

    @UiThread
    public ControlGestureLayout_ViewBinding(ControlGestureLayout target) {
        this(target, target);
    }

    @UiThread
    public ControlGestureLayout_ViewBinding(ControlGestureLayout target, View source) {
        this.target = target;

        // The error text names the field, so a keyboard layout missing one of these ids fails with
        // a clear message.
        target.mUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'mUp'", Button.class);
        target.mDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'mDown'", Button.class);
        target.mLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mLeft'", Button.class);
        target.mRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mRight'", Button.class);
        target.mOK = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'mOK'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControlGestureLayout target = this.target;
        // A second unbind is treated as an error instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUp = null;
        target.mDown = null;
        target.mLeft = null;
        target.mRight = null;
        target.mOK = null;
    }
}
