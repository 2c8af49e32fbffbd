/*
 * Connects OptimizeResultDialog to its layout. It assigns the two result TextViews and attaches a
 * click listener on the close button that calls onClick. unbind clears the fields and the
 * listener, and can run only once.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class OptimizeResultDialog_ViewBinding implements Unbinder {
    private OptimizeResultDialog target;

    /**
     * Held so unbind can detach its listener.
     */
    private View closeView;

    @UiThread
    public OptimizeResultDialog_ViewBinding(final OptimizeResultDialog target, View source) {
        this.target = target;

        View view;
        target.mCleanmemory = Utils.findRequiredViewAsType(source, R.id.optimize_cleanmemory, "field 'mCleanmemory'", TextView.class);
        target.mCleandisk = Utils.findRequiredViewAsType(source, R.id.optimize_cleandisk, "field 'mCleandisk'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_optimize_close, "method 'onClick'");
        closeView = view;
        // Debounces rapid taps. The tapped view is not passed on, because onClick takes no
        // parameters.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because target was set to null by the first.
        OptimizeResultDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCleanmemory = null;
        target.mCleandisk = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
