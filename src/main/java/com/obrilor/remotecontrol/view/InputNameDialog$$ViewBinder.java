package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Binds InputNameDialog's views from the inflated layout. A missing id fails with the quoted field
 * description.
 */
public class InputNameDialog$$ViewBinder<T extends InputNameDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.et_input, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.tv_title, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtn' and method 'onViewClicked'");
        target.mBtn = finder.castView(view, R.id.btn_confirm, "field 'mBtn'");
        // The click handler goes on the same view that mBtn holds.
        view.setOnClickListener(new ConfirmClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Cleared on unbind so the dialog keeps no view references after onDestroyView.
        target.mEditText = null;
        target.mTitleText = null;
        target.mBtn = null;
    }
}
