/*
 * Wires the feedback activity's four view fields. bind finds each required view by id, casts it to
 * the field's type and assigns it, in the order phone input, message input, submit button, phone
 * tips label. unbind sets all four back to null.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class UserFeedbackActivity$$ViewBinder<T extends UserFeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in ButterKnife's error when the layout has no
        // view with this id.
        view = finder.findRequiredView(source, R.id.feedback_phonenum_edit, "field 'mPhoneNumEditText'");
        target.mPhoneNumEditText = finder.castView(view, R.id.feedback_phonenum_edit, "field 'mPhoneNumEditText'");
        view = finder.findRequiredView(source, R.id.feedback_input_edit, "field 'mFeedbackMsgEditText'");
        target.mFeedbackMsgEditText = finder.castView(view, R.id.feedback_input_edit, "field 'mFeedbackMsgEditText'");
        view = finder.findRequiredView(source, R.id.feedback_submit_btn, "field 'mSubmitBtn'");
        target.mSubmitBtn = finder.castView(view, R.id.feedback_submit_btn, "field 'mSubmitBtn'");
        view = finder.findRequiredView(source, R.id.feedback_phonenum_tips, "field 'mPhoneInputTips'");
        target.mPhoneInputTips = finder.castView(view, R.id.feedback_phonenum_tips, "field 'mPhoneInputTips'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from keeping the views alive after unbinding.
        target.mPhoneNumEditText = null;
        target.mFeedbackMsgEditText = null;
        target.mSubmitBtn = null;
        target.mPhoneInputTips = null;
    }
}
