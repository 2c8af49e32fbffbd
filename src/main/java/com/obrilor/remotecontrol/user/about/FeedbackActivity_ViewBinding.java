/*
 * Binds FeedbackActivity's phone and feedback EditText fields and sends submit-button clicks,
 * through a DebouncingOnClickListener, to sendFeedbackMsg. unbind clears the fields and the
 * button's listener and may be called only once.
 */
package com.obrilor.remotecontrol.user.about;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View submitButtonView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // The decor view is the lookup root, so the ids may sit anywhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        target.mPhoneNumEditText = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mPhoneNumEditText'", EditText.class);
        target.mFeedbackMsgEditText = Utils.findRequiredViewAsType(source, R.id.feedback_input_edit, "field 'mFeedbackMsgEditText'", EditText.class);

        submitButtonView = Utils.findRequiredView(source, R.id.feedback_submit_btn, "method 'sendFeedbackMsg'");
        submitButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendFeedbackMsg();
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // target is nulled first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumEditText = null;
        target.mFeedbackMsgEditText = null;

        // Removing the listener releases the anonymous class that holds the activity.
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
