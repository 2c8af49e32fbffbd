/*
 * Binder that ButterKnife uses for ConnectTVDialog. It assigns the four address fields and routes
 * both the connect and close buttons to the same onClick, which tells them apart by view id. The
 * one-argument form searches the window's decor view, so the content view must already be set, as
 * init does before calling ButterKnife.bind.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ConnectTVDialog_ViewBinding implements Unbinder {
	private ConnectTVDialog target;

	private View connectBtnView;
	private View closeBtnView;
	
	@UiThread
	public ConnectTVDialog_ViewBinding(ConnectTVDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ConnectTVDialog_ViewBinding(final ConnectTVDialog target,
                                       View source) {
		this.target = target;

		View view;
		target.mIPEdit1 = Utils.findRequiredViewAsType(source,
				R.id.connect_tv_ip1, "field 'mIPEdit1'", EditText.class);
		target.mIPEdit2 = Utils.findRequiredViewAsType(source,
				R.id.connect_tv_ip2, "field 'mIPEdit2'", EditText.class);
		target.mIPEdit3 = Utils.findRequiredViewAsType(source,
				R.id.connect_tv_ip3, "field 'mIPEdit3'", EditText.class);
		target.mIPEdit4 = Utils.findRequiredViewAsType(source,
				R.id.connect_tv_ip4, "field 'mIPEdit4'", EditText.class);
		// The connect button has no field; only its click is bound, and the view is kept for
		// unbind.
		view = Utils.findRequiredView(source, R.id.connect_tv_btn,
				"method 'onClick'");
		connectBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Passes the clicked view through so onClick can switch on its id.
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.connect_tv_close,
				"method 'onClick'");
		closeBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ConnectTVDialog target = this.target;
		// Unbinding twice throws, since the first call cleared target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIPEdit1 = null;
		target.mIPEdit2 = null;
		target.mIPEdit3 = null;
		target.mIPEdit4 = null;

		// Both listeners are removed so the buttons no longer reach the dialog.
		connectBtnView.setOnClickListener(null);
		connectBtnView = null;
		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
	}
}
