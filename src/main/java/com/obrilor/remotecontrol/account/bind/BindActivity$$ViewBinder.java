/*
 * ButterKnife uses this binder for BindActivity when ButterKnife.bind runs. It looks up each view
 * by id and throws if the view is missing, naming the field or method in the error. It assigns
 * mYzmEdit and mGetYzmBtn and wires debounced clicks to onGetYzmClickListener and sendBindRequest.
 * unbind clears only the two fields.
 */
package com.obrilor.remotecontrol.account.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_yzm, "field 'mYzmEdit'");
        target.mYzmEdit = finder.castView(view, R.id.et_yzm, "field 'mYzmEdit'");
        view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'mGetYzmBtn' and method 'onGetYzmClickListener'");
        target.mGetYzmBtn = finder.castView(view, R.id.tv_get_yzm, "field 'mGetYzmBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onGetYzmClickListener();
            }
        });
        // The confirm button needs no field, only a listener, so the view is looked up and not
        // stored.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'sendBindRequest'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.sendBindRequest();
            }
        });
    }

    public void unbind(T target) {
        target.mYzmEdit = (EditText) null;
        target.mGetYzmBtn = (TextView) null;
    }
}
