/*
 * Binder that ButterKnife.bind(fragment, view) uses for ExchangeDialogFragment. It assigns the
 * title and input views found in the inflated layout and sends clicks on the confirm button to
 * onConfirmButtonClick. It has only the two-argument constructor because the fragment binds
 * against its own inflated view.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ExchangeDialogFragment_ViewBinding implements Unbinder {
    private ExchangeDialogFragment target;

    private View confirmBtnView;

    @UiThread
    public ExchangeDialogFragment_ViewBinding(final ExchangeDialogFragment target,
                                              View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_title, "field 'mTitle'",
                TextView.class);
        target.editText = Utils.findRequiredViewAsType(source,
                R.id.et_input, "field 'editText'",
                EditText.class);
        // The confirm button is bound for its click only; the view is kept so unbind can remove
        // the listener.
        view = Utils.findRequiredView(source, R.id.btn_confirm,
                "method 'onConfirmButtonClick'");
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeDialogFragment target = this.target;
        // Throws on a second unbind, since target was already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.editText = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
