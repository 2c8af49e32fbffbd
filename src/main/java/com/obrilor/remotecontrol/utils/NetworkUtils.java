/*
 * Answers connectivity questions for the device from two sources. Android's WifiManager and
 * ConnectivityManager services give the SSID and the active network's availability and type.
 * java.net.NetworkInterface gives IPv4 addresses of interfaces picked by name prefix. The type
 * query maps the active network onto this class's own TYPE_* codes, and the address queries go
 * from a prefix-filtered interface list to the first IPv4 address of its first entry. Failures are
 * printed and turned into null, an empty list or TYPE_ERROR rather than thrown.
 */
package com.obrilor.remotecontrol.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {
    /**
     * Codes belonging to this class and returned by reportNetType; they are not
     * ConnectivityManager's type numbers, so compare results only against these.
     */
    public static final int TYPE_ERROR = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_ETHERNET = 3;

    /**
     * Returns null when the Wi-Fi service is absent, Wi-Fi is not in the enabled state, or there
     * is no connection info. Otherwise it returns the SSID exactly as WifiInfo reports it, with no
     * trimming or unquoting.
     */
    public static String getConnectWifiSSID(Context context){
        String ssid = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            int wifiState = wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ssid = wifiInfo.getSSID();
                }
            }
        }
        return ssid;
    }

    /**
     * Any exception from the lookup is printed and becomes null, the same result as having no
     * active network, so callers cannot tell the two apart.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                return cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context, or no active network, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            NetworkInfo info = getNetworkInfo(context);
            if (info != null) {
                isAvailable = info.isAvailable();
            }
       }
        return isAvailable;
    }

    /**
     * An active network that is unavailable, or of any type other than Wi-Fi, mobile or Ethernet,
     * gives TYPE_ERROR, as does any exception.
     */
    public static int reportNetType(Context context) {
        try {
            NetworkInfo info = getNetworkInfo(context);
            if (info != null && info.isAvailable()) {
                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    return TYPE_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    return TYPE_MOBILE;
                } else if(nType == ConnectivityManager.TYPE_ETHERNET){
                    return TYPE_ETHERNET;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TYPE_ERROR;
    }

    public static boolean isWifiOpen(Context context) {
        // True only when the active network is available and is Wi-Fi; Wi-Fi being switched on
        // while another network is active gives false.
        return isNetworkAvailable(context) && (reportNetType(context) == TYPE_WIFI);
    }

    /**
     * Callers null-check this enumeration before walking it.
     */
    public static Enumeration getNetworkInterface() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }

    /**
     * Walks the addresses in the order the interface yields them and returns the first IPv4 one as
     * text; an interface with only IPv6 addresses gives null.
     */
    public static String getFirstAddress(NetworkInterface nic) {
        String address = null;
        for (Enumeration enumIpAddr = nic.getInetAddresses(); enumIpAddr.hasMoreElements();) {
            InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
            if (inetAddress instanceof Inet4Address) {
                address = inetAddress.getHostAddress();
                return address;
            }
        }
        return address;
    }

    /**
     * Matches interface names case-sensitively with startsWith, keeps enumeration order, and never
     * returns null.
     */
    public static List getInterfacesWithPrefix(String prefix) {
        List<NetworkInterface> interfaces = new ArrayList<>();
        try {
            Enumeration e = getNetworkInterface();

            if (e != null) {
                for (; e.hasMoreElements();) {
                    NetworkInterface nic = (NetworkInterface) e
                            .nextElement();

                    if (nic.getName().startsWith(prefix))
                        interfaces.add(nic);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            // A failure part way through drops interfaces already collected, so callers get an
            // empty list rather than a partial one.
            interfaces.clear();
        }
        return interfaces;
    }

    public static List getWiredInterfaces() {
        return getInterfacesWithPrefix("eth");
    }

    public static List getWifiInterfaces() {
        return getInterfacesWithPrefix("wlan");
    }

    /**
     * Only the first eth-prefixed interface is consulted, so if it has no IPv4 address the result
     * is null even when a later one has one.
     */
    public static String getWiredAddress() {
        List wiredNic = getWiredInterfaces();
        return wiredNic.size() == 0 ? null
                : getFirstAddress((NetworkInterface) wiredNic.get(0));
    }

    /**
     * Same rule as getWiredAddress, applied to interfaces whose names start with wlan.
     */
    public static String getWifiAddress() {
        List wifiNic = getWifiInterfaces();
        return wifiNic.size() == 0 ? null : getFirstAddress(((NetworkInterface) wifiNic
                .get(0)));
    }

}
