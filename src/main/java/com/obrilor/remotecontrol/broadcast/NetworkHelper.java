package com.obrilor.remotecontrol.broadcast;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network lookups for the UDP discovery.
 */
public class NetworkHelper {

    /**
     * The broadcast address of the Wi-Fi subnet, from the DHCP address and netmask; null when
     * there is no Wi-Fi DHCP info.
     */
    public static InetAddress getBroadcastAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return null;
        }
        // DhcpInfo holds the addresses with the first octet in the lowest byte.
        int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 0xFF);
        }
        try {
            return InetAddress.getByAddress(quads);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
