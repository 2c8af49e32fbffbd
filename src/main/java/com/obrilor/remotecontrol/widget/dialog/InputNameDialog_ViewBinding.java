/*
 * Binder that ButterKnife.bind(fragment, view) uses for InputNameDialog. It assigns the input,
 * title and button from the inflated layout and sends the button's clicks to onViewClicked; unbind
 * clears all of them.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class InputNameDialog_ViewBinding implements Unbinder {
	private InputNameDialog target;

	private View confirmBtnView;

	@UiThread
	public InputNameDialog_ViewBinding(final InputNameDialog target,
                                       View source) {
		this.target = target;

		View view;
		target.mEditText = Utils.findRequiredViewAsType(source,
				R.id.et_input, "field 'mEditText'", EditText.class);
		target.mTitleText = Utils.findRequiredViewAsType(source,
				R.id.tv_title, "field 'mTitleText'", TextView.class);
		// One lookup serves both the mBtn field and the click handler, and the view is kept for
		// unbind.
		view = Utils.findRequiredView(source, R.id.btn_confirm,
				"field 'mBtn' and method 'onViewClicked'");
		target.mBtn = Utils.castView(view, R.id.btn_confirm, "field 'mBtn'",
				Button.class);
		confirmBtnView = view;
		// The debouncing listener ignores further clicks until the main thread has moved past the
		// current one; onViewClicked's fast-click check applies on top of that.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InputNameDialog target = this.target;
		// Throws on a second unbind, since the first one cleared target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEditText = null;
		target.mTitleText = null;
		target.mBtn = null;

		confirmBtnView.setOnClickListener(null);
		confirmBtnView = null;
	}
}
