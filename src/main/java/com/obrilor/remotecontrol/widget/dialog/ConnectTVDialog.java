/*
 * Collects an IPv4 address typed into four separate fields and hands it to an IpListener. The
 * constructor inflates and binds the layout. It links the fields so focus moves forward after
 * three characters and back when delete is pressed in an empty field. It also prefills the first
 * three parts from the device's own address. On the connect button, submit checks the network,
 * joins the parts with dots and validates the result; it then either reports that the address is
 * already connected, or dismisses and passes the address on.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;

public class ConnectTVDialog extends Dialog {

	@BindView(R.id.connect_tv_ip1)
	EditText mIPEdit1;
	@BindView(R.id.connect_tv_ip2)
	EditText mIPEdit2;
	@BindView(R.id.connect_tv_ip3)
	EditText mIPEdit3;
	@BindView(R.id.connect_tv_ip4)
	EditText mIPEdit4;

	private IpListener mListener;

	public interface IpListener {
		void onIpSelected(String ip);
	}

	public ConnectTVDialog(Context context) {
		this(context, R.style.install_dialog);
	}

	public ConnectTVDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * Focus moves once a part reaches three characters, with the cursor placed at the end of the
	 * next field before it takes focus.
	 */
	private void bindAutoAdvance(EditText current, final EditText next) {
		current.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 3) {
					next.setSelection(next.getText().length());
					next.requestFocus();
				}
			}
		});
	}

	private void bindBackspace(final EditText current, final EditText prev) {
		current.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a delete pressed in an empty field moves back. Returning true keeps that
				// key from acting on the empty field, while every other key falls through.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && current.getText().length() == 0) {
					prev.setSelection(prev.getText().length());
					prev.requestFocus();
					return true;
				}
				return false;
			}
		});
	}

	private void submit() {
		if(!NetworkUtils2.isNetworkAvailable(getContext())) {
			FunApplication.getInstance().postToastResource(R.string.net_not_open);
			return;
		}

		String ip1 = "";
		String ip2 = "";
		String ip3 = "";
		String ip4 = "";
		if (mIPEdit1 != null) {
			ip1 = mIPEdit1.getText().toString();
		}
		if (mIPEdit2 != null) {
			ip2 = mIPEdit2.getText().toString();
		}
		if (mIPEdit3 != null) {
			ip3 = mIPEdit3.getText().toString();
		}
		if (mIPEdit4 != null) {
			ip4 = mIPEdit4.getText().toString();
		}

		StringBuffer ip = new StringBuffer();
		ip.append(ip1);
		ip.append(".");
		ip.append(ip2);
		ip.append(".");
		ip.append(ip3);
		ip.append(".");
		ip.append(ip4);
		if (!CommonUtils.isValidIpAddress(ip.toString())) {
			FunApplication.getInstance().postToastResource(R.string.connect_tv_invalid_ip);
			return;
		}

		// already connected to this address
		if (CommonUtils.isTvConnected(false)) {
			BasicInfo connected = ConnectManager.getInstance().getConnectedDevice();
			if (connected != null) {
				if (ip.toString().equalsIgnoreCase(connected.getWifiIp())) {
					FunApplication.getInstance().postToastResource(R.string.connect_tv_success);
					return;
				}
			}
		}

		// Dismisses before the listener runs.
		dismiss();

		if (mListener != null) {
			mListener.onIpSelected(ip.toString());
		}
	}

	private void init(Context context) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(View.inflate(context, R.layout.dialog_connect_tv, null));
		ButterKnife.bind(this);
		// Stretches the window to the full screen width through its attributes.
		getWindow().getAttributes().width = CommonUtils.getScreenWidth(context);

		bindAutoAdvance(mIPEdit1, mIPEdit2);
		bindAutoAdvance(mIPEdit2, mIPEdit3);
		bindAutoAdvance(mIPEdit3, mIPEdit4);
		bindBackspace(mIPEdit4, mIPEdit3);
		bindBackspace(mIPEdit3, mIPEdit2);
		bindBackspace(mIPEdit2, mIPEdit1);

		String ip = CommonUtils.getIpAddress(context);
		if (!TextUtils.isEmpty(ip)) {
			// The device's own address fills all four parts and the last one is then cleared, so
			// the user only types the host part on the same subnet.
			fillIp(ip);
			mIPEdit4.setText("");
		}
	}

	public void fillIp(String ip) {
		if (!TextUtils.isEmpty(ip) && CommonUtils.isValidIpAddress(ip)) {
			// split takes a regex, so the dot is escaped; an unescaped "." would match every
			// character and leave no parts.
			String[] arr = ip.split("\\.");
			if (arr != null && arr.length >= 4) {
				mIPEdit1.setText(arr[0]);
				mIPEdit2.setText(arr[1]);
				mIPEdit3.setText(arr[2]);
				mIPEdit4.setText(arr[3]);

				// Setting the first three parts can fire the auto-advance watchers; focusing the
				// fourth part last overrides any focus change they made.
				mIPEdit4.setSelection(arr[3].length());
				mIPEdit4.requestFocus();
			}
		}
	}

	public void setListener(IpListener listener) {
		mListener = listener;
	}

	@OnClick({R.id.connect_tv_btn, R.id.connect_tv_close})
	public void onClick(View v) {
		// Taps that UiUtils.isFastClick reports as too quick are dropped before either button
		// acts.
		if (UiUtils.isFastClick()) {
			return;
		}

		if (v.getId() == R.id.connect_tv_btn) {
			submit();
		} else if (v.getId() == R.id.connect_tv_close) {
			dismiss();
		}
	}

}
