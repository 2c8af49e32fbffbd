/*
 * Connects an AboutActivity instance to its inflated layout. bind looks up each view by resource
 * ID through the ButterKnife finder, stores three of them in the activity's fields, and attaches
 * click handlers to six rows, each forwarding to one no-argument method on the activity. unbind
 * later clears the stored fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the description string when the ID is
        // absent, so every one of these IDs must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.tv_check_update_desc, "field 'mTvUpdateDesc'");
        target.mTvUpdateDesc = finder.castView(view, R.id.tv_check_update_desc, "field 'mTvUpdateDesc'");
        // The switch-network row is both stored in a field and clickable, which is why its
        // description names a field and a method.
        view = finder.findRequiredView(source, R.id.rl_switch_net, "field 'mRlSwitchIp' and method 'onSwitchIpClick'");
        target.mRlSwitchIp = finder.castView(view, R.id.rl_switch_net, "field 'mRlSwitchIp'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap invokes the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onSwitchIpClick();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_ip_desc, "field 'mTvIpDesc'");
        target.mTvIpDesc = finder.castView(view, R.id.tv_ip_desc, "field 'mTvIpDesc'");
        view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onFeedbackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onFeedbackClick();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_check_update, "method 'onCheckUpdateClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onCheckUpdateClick();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_disclaimer, "method 'onDisclaimerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onDisclaimerClick();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_log_upload, "method 'onLogUploadClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onLogUploadClick();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_tv_log_upload, "method 'onTvLogUpload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onTvLogUpload();
          }
        });
    }

    /**
     * Only the three stored view references are released; the click listeners set in bind are not
     * removed here.
     */
    @Override public void unbind(T target) {
        target.mTvUpdateDesc = null;
        target.mRlSwitchIp = null;
        target.mTvIpDesc = null;
    }
}
