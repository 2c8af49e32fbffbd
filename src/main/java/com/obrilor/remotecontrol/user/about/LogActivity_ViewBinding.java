/*
 * Binds LogActivity's two text views and the upload row from its layout by id, and routes
 * debounced clicks on the row to onTvLogUpload; unbind reverses this.
 */
package com.obrilor.remotecontrol.user.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class LogActivity_ViewBinding implements Unbinder {
	private LogActivity target;

	private View viewLogUpload;

	@UiThread
	public LogActivity_ViewBinding(LogActivity target) {
		// Uses the window's decor view as the root for the lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LogActivity_ViewBinding(final LogActivity target, View source) {
		this.target = target;

		View view;
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'mTvTitle'", TextView.class);
		target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_item_tips, "field 'mTvTips'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_tv_log_upload, "method 'onTvLogUpload'");
		viewLogUpload = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTvLogUpload();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LogActivity target = this.target;
		// target is cleared on the first unbind, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mTvTips = null;

		// Removing the listener drops the click callback's reference to the activity.
		viewLogUpload.setOnClickListener(null);
		viewLogUpload = null;
	}
}
