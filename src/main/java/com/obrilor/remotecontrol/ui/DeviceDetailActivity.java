/*
 * Shows which device the app is connected to and lets the user disconnect. The label comes from
 * ConnectManager's connected device: its Bluetooth name for a Bluetooth link or its service name
 * for a Wi-Fi link. With no device, or any other connection type, the label keeps its layout text.
 * Disconnect calls ConnectManager.disconnect and then closes the screen; back only closes it.
 */
package com.obrilor.remotecontrol.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectType;
import com.obrilor.remotecontrol.utils.ImageUtil;
import com.elbenix.tpsvg.SVGView;

public class DeviceDetailActivity extends Activity implements View.OnClickListener
{
    private TextView tvDeviceInfo;
    private Button btnDisconnect;
    private Button btnBack;
    private SVGView mDeviceServer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_detail);
        findViews();
    }

    private void findViews()
    {
        // The application's shared icon typeface is applied only to the back button.
        Typeface typeface = FunApplication.getInstance().getIconTypeface();

        tvDeviceInfo = (TextView) findViewById(R.id.deviceDetailInfoText);

        BasicInfo basicInfo = ConnectManager.getInstance().getConnectedDevice();
        if (basicInfo != null)
        {
            // The connection type picks which field of the device is shown; the connection type is
            // read from ConnectManager again for each comparison.
            if (ConnectManager.getInstance().getConnectType() == ConnectType.BLUETOOTH_CODE)
            {
                tvDeviceInfo.setText(basicInfo.bluetoothName);
            }
            else if (ConnectManager.getInstance().getConnectType() == ConnectType.WIFI_CODE)
            {
                tvDeviceInfo.setText(basicInfo.alljoynServiceName);
            }
        }
        btnBack = (Button) findViewById(R.id.detailBackBtn);
        btnBack.setTypeface(typeface);
        btnBack.setOnClickListener(this);

        btnDisconnect = (Button) findViewById(R.id.detailDisconnectBtn);
        btnDisconnect.setOnClickListener(this);
        
        mDeviceServer = (SVGView) findViewById(R.id.device_server);
        // The connected-status image comes from a raw SVG resource set through ImageUtil.
        ImageUtil.setSVGViewRes(mDeviceServer, R.raw.ic_status_connected_tv);
        
        
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.detailBackBtn:
                finish();
                break;
            case R.id.detailDisconnectBtn:
                // Disconnect is requested first and the screen closes afterwards.
                ConnectManager.getInstance().disconnect();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
