/*
 * Shows the SSIDs from the Wi-Fi manager's latest scan results in a list, and a refresh button
 * reloads them. Tapping an entry returns its name to the calling activity under EXTRA_WIFI_NAME
 * with RESULT_OK and closes the list.
 */
package com.obrilor.remotecontrol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obrilor.remotecontrol.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Key that WifiSettingActivity.onActivityResult reads the chosen SSID from.
     */
    public static final String EXTRA_WIFI_NAME = "wifi_name";

    private ListView mWifiList;
    private WifiManager wifiManager;
    /**
     * This same list instance backs the adapter, so refreshList changes it in place rather than
     * replacing it.
     */
    private List<String> wifiNameList = new ArrayList<String>();
    ArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        initViews();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnRefresh:
                refreshList();
                // Needed because refreshList changes the adapter's list in place, without telling
                // the adapter.
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }

    };

    /**
     * 初始化布局
     */
    private void initViews() {
        findViewById(R.id.btnBack).setOnClickListener(mClickListener);
        findViewById(R.id.btnRefresh).setOnClickListener(mClickListener);

        mWifiList = (ListView) findViewById(R.id.wifiList);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Filled before the adapter is created, so the first display already shows the scan
        // results.
        refreshList();
        adapter = new ArrayAdapter<String>(this, R.layout.wifi_list_item, wifiNameList);
        mWifiList.setAdapter(adapter);
        mWifiList.setOnItemClickListener(this);
    }

    /**
     * 刷新Wifi列表的值
     */
    final void refreshList() {
        // Clearing first keeps repeated refreshes from adding the same SSIDs twice; getScanResults
        // only reads the most recent scan and does not start a new one.
        wifiNameList.clear();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            if (result != null) {
                wifiNameList.add(result.SSID);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only positions inside the current list return a result; any other tap leaves the
        // activity open.
        if (position < wifiNameList.size()) {
            String wifiName = wifiNameList.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_WIFI_NAME, wifiName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
