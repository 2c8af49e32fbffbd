/*
 * Connects AboutActivity's fields and click handlers to its layout and disconnects them again. The
 * constructor looks up three views for the activity's fields and six clickable rows. Each row gets
 * a DebouncingOnClickListener that calls the matching @OnClick method. unbind reverses this and
 * may run only once.
 */
package com.obrilor.remotecontrol.user.about;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private AboutActivity target;

    /**
     * Each click source is kept so that unbind can remove its listener.
     */
    private View switchNetView;
    private View feedbackView;
    private View checkUpdateView;
    private View disclaimerView;
    private View logUploadView;
    private View tvLogUploadView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the root, so ids are found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // The required-view lookups fail when the id is absent, and the quoted text names the
        // field or method in that error.
        target.mTvUpdateDesc = Utils.findRequiredViewAsType(source, R.id.tv_check_update_desc, "field 'mTvUpdateDesc'", TextView.class);
        // The switch row is both a field and a click source. It is looked up once, then cast to
        // RelativeLayout for the field and kept as a plain View for its listener.
        View rlSwich = Utils.findRequiredView(source, R.id.rl_switch_net, "field 'mRlSwitchIp' and method 'onSwitchIpClick'");
        target.mRlSwitchIp = Utils.castView(rlSwich, R.id.rl_switch_net, "field 'mRlSwitchIp'", RelativeLayout.class);
        switchNetView = rlSwich;
        // Debouncing drops a second click that arrives before the first is handled, so a double
        // tap toggles the network only once.
        rlSwich.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSwitchIpClick();
            }
        });
        target.mTvIpDesc = Utils.findRequiredViewAsType(source, R.id.tv_ip_desc, "field 'mTvIpDesc'", TextView.class);

        feedbackView = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onFeedbackClick'");
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedbackClick();
            }
        });


        checkUpdateView = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onCheckUpdateClick'");
        checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckUpdateClick();
            }
        });

        disclaimerView = Utils.findRequiredView(source, R.id.rl_disclaimer, "method 'onDisclaimerClick'");
        disclaimerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisclaimerClick();
            }
        });

        logUploadView = Utils.findRequiredView(source, R.id.rl_log_upload, "method 'onLogUploadClick'");
        logUploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogUploadClick();
            }
        });

        tvLogUploadView = Utils.findRequiredView(source, R.id.rl_tv_log_upload, "method 'onTvLogUpload'");
        tvLogUploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvLogUpload();
            }
        });

    }


    @CallSuper
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of running on views already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvUpdateDesc = null;
        target.mRlSwitchIp = null;
        target.mTvIpDesc = null;
        // Removing the listeners releases the anonymous classes that hold the activity.
        switchNetView.setOnClickListener(null);
        switchNetView = null;

        feedbackView.setOnClickListener(null);
        feedbackView = null;

        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;

        disclaimerView.setOnClickListener(null);
        disclaimerView = null;

        logUploadView.setOnClickListener(null);
        logUploadView = null;

        tvLogUploadView.setOnClickListener(null);
        tvLogUploadView = null;
    }
}
