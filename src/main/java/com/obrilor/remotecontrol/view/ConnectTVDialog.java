/*
 * Dialog for typing a TV's IPv4 address into four boxes, one per octet, and handing the result to
 * an OnConnectListener. The constructor inflates and binds the layout, then links the boxes so
 * that three typed characters move focus forward and Delete in an empty box moves it back. It then
 * prefills the first three octets from the phone's own address. The connect button checks network,
 * address validity and whether that address is already the connected TV before dismissing and
 * calling the listener.
 */
package com.obrilor.remotecontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.ConnectionManager;
import com.obrilor.remotecontrol.model.DeviceInfo;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.CommonUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;

public class ConnectTVDialog extends Dialog {
    @Bind(R.id.connect_tv_ip1)
    EditText mIPEdit1;
    @Bind(R.id.connect_tv_ip2)
    EditText mIPEdit2;
    @Bind(R.id.connect_tv_ip3)
    EditText mIPEdit3;
    @Bind(R.id.connect_tv_ip4)
    EditText mIPEdit4;

    private OnConnectListener listener;

    public ConnectTVDialog(Context context) {
        this(context, R.style.install_dialog);
    }

    public ConnectTVDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Setup runs inside the constructor, so the boxes are bound before any caller can use
        // fillIpAddress or setListener.
        setupView(context);
    }

    private void setupView(Context context) {
        Window window = getWindow();
        // The keyboard is requested as soon as the dialog gains focus, and the window shrinks to
        // stay above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(View.inflate(context, R.layout.dialog_connect_tv, null));
        // Binding must follow setContentView because the views are looked up in the dialog's
        // content.
        ButterKnife.bind(this);
        getWindow().getAttributes().width = CommonUtils.getScreenWidth(context);
        // Forward chain 1 to 2 to 3 to 4; box 4 has no watcher, so filling it moves focus nowhere.
        bindTextWatcher(mIPEdit1, mIPEdit2);
        bindTextWatcher(mIPEdit2, mIPEdit3);
        bindTextWatcher(mIPEdit3, mIPEdit4);
        // Backward chain 4 to 3 to 2 to 1; box 1 has no key listener, so deleting in it never
        // leaves it.
        bindKeyListener(mIPEdit4, mIPEdit3);
        bindKeyListener(mIPEdit3, mIPEdit2);
        bindKeyListener(mIPEdit2, mIPEdit1);
        String localIp = CommonUtils.getLocalIpAddress(context);
        if (!TextUtils.isEmpty(localIp)) {
            // Prefill the network part of the address, leave the host part to the user
            fillIpAddress(localIp);
            mIPEdit4.setText("");
        }
    }

    /**
     * mView is the box that receives focus next, not the box being watched.
     */
    private class IpTextWatcher implements TextWatcher {
        private EditText mView;

        IpTextWatcher(EditText view) {
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Only an exact length of 3 jumps: "19" stays put, "192" moves on, and a pasted "1921"
            // does not move.
            if (string.length() == 3) {
                mView.requestFocus();
            }
        }
    }

    private class IpKeyListener implements View.OnKeyListener {
        private EditText mView;
        private EditText mPreView;
        IpKeyListener(EditText view, EditText previewView) {
            mView = view;
            mPreView = previewView;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of a press is handled, so one press of Delete moves focus
            // back a single box, not twice.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String text = mView.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    mPreView.requestFocus();
                    // Cursor goes to the end of the previous box so the next Delete erases its
                    // last digit.
                    mPreView.setSelection(mPreView.getText().length());
                    // Consuming the event stops the empty box from handling the Delete itself;
                    // non-empty boxes return false and delete normally.
                    return true;
                }
            }
            return false;
        }
    }

    private void bindTextWatcher(EditText view, EditText nextView) {
        view.addTextChangedListener(new IpTextWatcher(nextView));
    }

    private void bindKeyListener(EditText view, EditText preView) {
        view.setOnKeyListener(new IpKeyListener(view, preView));
    }

    @OnClick({R.id.connect_tv_btn, R.id.connect_tv_close})
    public void onClick(View view) {
        // Repeated clicks that ClickUtils reports as too fast are dropped for both buttons.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.connect_tv_btn) {
            connectTv();
        } else if (view.getId() == R.id.connect_tv_close) {
            dismiss();
        }
    }

    public void fillIpAddress(String address) {
        // Empty or invalid input, as judged by CommonUtils.isValidIp, leaves the boxes untouched.
        if (TextUtils.isEmpty(address) || !CommonUtils.isValidIp(address)) {
            return;
        }
        // split takes a regular expression, so the dot is escaped; a bare "." would match every
        // character.
        String[] ipSec = address.split("\\.");
        // Parts past the fourth are ignored.
        if (ipSec != null && ipSec.length >= 4) {
            // Each three-digit setText fires that box's watcher, so focus hops forward during
            // filling before the final requestFocus settles it on box 4.
            mIPEdit1.setText(ipSec[0]);
            mIPEdit2.setText(ipSec[1]);
            mIPEdit3.setText(ipSec[2]);
            mIPEdit4.setText(ipSec[3]);
            mIPEdit4.setSelection(ipSec[3].length());
            mIPEdit4.requestFocus();
        }
    }

    private void connectTv() {
        // With no network a toast is shown and the dialog stays open.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            FunApplication.getInstance().showToast(R.string.net_not_open);
            return;
        }
        String ipSec1 = "";
        String ipSec2 = "";
        String ipSec3 = "";
        String ipSec4 = "";
        // A box whose field is null contributes an empty string.
        if (mIPEdit1 != null) {
            ipSec1 = mIPEdit1.getText().toString();
        }
        if (mIPEdit2 != null) {
            ipSec2 = mIPEdit2.getText().toString();
        }
        if (mIPEdit3 != null) {
            ipSec3 = mIPEdit3.getText().toString();
        }
        if (mIPEdit4 != null) {
            ipSec4 = mIPEdit4.getText().toString();
        }
        StringBuffer connectIp = new StringBuffer();
        connectIp.append(ipSec1).append(".").append(ipSec2).append(".").append(ipSec3).append(".").append(ipSec4);
        if (!CommonUtils.isValidIp(connectIp.toString())) {
            FunApplication.getInstance().showMessage("IP地址不合法");
            return;
        }
        // When a TV is connected and its IP matches the typed one, ignoring case, a message is
        // shown and the dialog stays open.
        if (CommonUtils.isTvConnected(false)) {
            DeviceInfo connectedTv = ConnectionManager.getInstance().getConnectedDevice();
            if (connectedTv != null) {
                if (connectIp.toString().equalsIgnoreCase(connectedTv.getIp())) {
                    FunApplication.getInstance().showMessage("电视已连接");
                    return;
                }
            }
        }
        // The dialog is dismissed before the listener runs; with no listener set the address is
        // simply dropped.
        dismiss();
        if (listener != null) {
            listener.onConnect(connectIp.toString());
        }
    }

    public void setListener(OnConnectListener listener) {
        this.listener = listener;
    }

    public interface OnConnectListener {
        void onConnect(String ip);
    }
}
