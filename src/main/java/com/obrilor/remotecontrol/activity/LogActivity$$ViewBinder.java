/*
 * Wires LogActivity's views after its layout is set. Two required TextViews are looked up by ID
 * and cast into mTvTitle and mTvTips, and the log row gets a debounced click listener that calls
 * onTvLogUpload. unbind clears only the two fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class LogActivity$$ViewBinder<T extends LogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View tv_item_title = (View) finder.findRequiredView(source, R.id.tv_item_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(tv_item_title, R.id.tv_item_title, "field 'mTvTitle'");
        View tv_item_tips = (View) finder.findRequiredView(source, R.id.tv_item_tips, "field 'mTvTips'");
        target.mTvTips = finder.castView(tv_item_tips, R.id.tv_item_tips, "field 'mTvTips'");
        // The click target is also looked up as required, so a layout without this row fails at
        // bind time.
        View view = (View) finder.findRequiredView(source, R.id.rl_tv_log_upload, "method 'onTvLogUpload'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTvLogUpload();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvTips = null;
    }
}
