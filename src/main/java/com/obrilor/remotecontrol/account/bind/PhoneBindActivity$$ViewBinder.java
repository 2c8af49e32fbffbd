/*
 * ButterKnife uses this binder for PhoneBindActivity when ButterKnife.bind runs. Each required
 * view is found by id and cast into its field, and a missing view throws an error that names the
 * field or method. Three views also get a DebouncingOnClickListener, which drops a second click
 * that arrives before the first has been handled. unbind nulls all six fields. Views are looked up
 * in the order the fields are listed, and each lookup reuses the single local view variable before
 * the next assignment.
 */
package com.obrilor.remotecontrol.account.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class PhoneBindActivity$$ViewBinder<T extends PhoneBindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_phone_user, "field 'mPhoneNumEdit'");
        target.mPhoneNumEdit = finder.castView(view, R.id.edit_phone_user, "field 'mPhoneNumEdit'");
        view = finder.findRequiredView(source, R.id.et_pic_yzm, "field 'mPicEdit'");
        target.mPicEdit = finder.castView(view, R.id.et_pic_yzm, "field 'mPicEdit'");
        view = finder.findRequiredView(source, R.id.et_yzm, "field 'mYzmEdit'");
        target.mYzmEdit = finder.castView(view, R.id.et_yzm, "field 'mYzmEdit'");
        // The clear icon is stored so afterTextChanged can toggle it, and a click on it calls
        // clearSearchEdit.
        view = finder.findRequiredView(source, R.id.ic_clear, "field 'mIvClear' and method 'clearSearchEdit'");
        target.mIvClear = finder.castView(view, R.id.ic_clear, "field 'mIvClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clearSearchEdit();
            }
        });
        // The image view is stored so loadCaptcha can draw into it, and a click calls
        // onPicYzmClick to reload it.
        view = finder.findRequiredView(source, R.id.iv_pic_yzm, "field 'mIvCapthca' and method 'onPicYzmClick'");
        target.mIvCapthca = finder.castView(view, R.id.iv_pic_yzm, "field 'mIvCapthca'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPicYzmClick();
            }
        });
        // Stored so the countdown and resetGetYzmButton can change its text, color and enabled
        // state.
        view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'mTvGetYzm' and method 'onGetYzmClick'");
        target.mTvGetYzm = finder.castView(view, R.id.tv_get_yzm, "field 'mTvGetYzm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onGetYzmClick();
            }
        });
        // Confirm is not stored as a field; only its click is routed to onBtnConfirmClick.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onBtnConfirmClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onBtnConfirmClick();
            }
        });
    }

    public void unbind(T target) {
        target.mPhoneNumEdit = (EditText) null;
        target.mPicEdit = (EditText) null;
        target.mYzmEdit = (EditText) null;
        target.mIvClear = (ImageView) null;
        target.mIvCapthca = (ImageView) null;
        target.mTvGetYzm = (TextView) null;
    }
}
