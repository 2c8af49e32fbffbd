/*
 * Wires FeedbackActivity's two annotated EditText fields and its submit handler to views found in
 * the given source. bind looks up each view by id, casts it into the target's field, and attaches
 * a click listener that calls sendFeedbackMsg; unbind clears the two fields afterwards.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field or method description if the id is missing
        // from the layout, so each bound id must exist in activity_feedback.
        view = finder.findRequiredView(source, R.id.edit_phone, "field 'mPhoneNumEditText'");
        target.mPhoneNumEditText = finder.castView(view, R.id.edit_phone, "field 'mPhoneNumEditText'");
        view = finder.findRequiredView(source, R.id.feedback_input_edit, "field 'mFeedbackMsgEditText'");
        target.mFeedbackMsgEditText = finder.castView(view, R.id.feedback_input_edit, "field 'mFeedbackMsgEditText'");
        view = finder.findRequiredView(source, R.id.feedback_submit_btn, "method 'sendFeedbackMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.sendFeedbackMsg();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the click listener stays on the submit button.
        target.mPhoneNumEditText = null;
        target.mFeedbackMsgEditText = null;
    }
}
