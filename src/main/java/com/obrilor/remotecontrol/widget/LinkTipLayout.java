package com.obrilor.remotecontrol.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;

/**
 * Connect tip of the main screen: shown with the phone's Wi-Fi name while no TV is connected,
 * hidden once one is. Re-read on every ACTION_CONNECT broadcast.
 */
public class LinkTipLayout extends RelativeLayout {

    @BindView(R.id.rl_connect_status)
    RelativeLayout mItem;
    @BindView(R.id.tv_wifi_name)
    TextView mWifiName;

    private LocalBroadcastManager localBroadcastManager;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_CONNECT.equals(intent.getAction())) {
                updateStatus();
            }
        }
    };

    public LinkTipLayout(Context context) {
        this(context, null);
    }

    public LinkTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_link_tip, this, true);
        ButterKnife.bind(this);
        updateStatus();
    }

    public void updateStatus() {
        if (CommonUtils.isTvConnected(false)) {
            setVisibility(GONE);
        } else {
            String ssid = NetworkUtils2.getWifiSsid(getContext());
            mWifiName.setText(String.format(getContext().getString(R.string.tv_cast_wifi_name),
                    TextUtils.isEmpty(ssid) ? "" : ssid));
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            localBroadcastManager.registerReceiver(statusReceiver, new IntentFilter(Constants.ACTION_CONNECT));
        }
        updateStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(statusReceiver);
            localBroadcastManager = null;
        }
    }
}
