/*
 * Answers questions about the device's network: the active connection and its type, the Wi-Fi
 * SSID, and the IPv4 address of Wi-Fi or Ethernet interfaces. Type queries use the active
 * NetworkInfo from ConnectivityManager. Address queries filter NetworkInterface names by prefix
 * and take the first IPv4 address of the first match. getNetworkType and getNetworkTypeCode return
 * codes from two separate constant sets whose values overlap, so compare a result only with the
 * constants of the method that produced it.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class NetworkUtils2 {
    private static final String TAG = "r";
    /**
     * Codes returned by getNetworkTypeCode and tested in isWifiConnected.
     */
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_MOBILE = 2;
    public static final int NET_TYPE_ETHERNET = 3;
    public static final int NET_TYPE_NONE = -1;
    /**
     * Codes returned by getNetworkType; here 2 means Ethernet, while in the NET_TYPE set it means
     * mobile.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ETHERNET = 2;
    public static final int NETWORK_OTHER = 3;
    public static final int NETWORK_2G = 4;
    public static final int NETWORK_3G = 5;
    public static final int NETWORK_4G = 6;

    public NetworkUtils2() {
    }

    /**
     * Returns null when the service is missing, when there is no active network, or when the
     * lookup throws.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
                return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when Wi-Fi is off or there is no connection info. Below KitKat the raw SSID is
     * returned as is. From KitKat on, the surrounding quotes are stripped, and an empty result or
     * a placeholder containing unknown, as the platform gives when the name isn't available, falls
     * back to the saved network list.
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        } else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return null;
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//android版本低于4.4
                    return wifiInfo.getSSID();
                } else {//android版本不低于4.4
                    String ssid = wifiInfo.getSSID().replace("\"", "");
                    if (TextUtils.isEmpty(ssid) || ssid.contains("unknown")) {
                        return getSsidFromConfig(context);
                    }
                    return ssid;
                }
            }

        }
    }

    /**
     * Looks up the current network id among the saved configurations and returns that entry's SSID
     * without quotes. If the list is null or no entry matches, it returns the fixed fallback
     * string.
     */
    public static String getSsidFromConfig(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = "未知";
        if (wifiManager != null) {
            int currentNetId = wifiManager.getConnectionInfo().getNetworkId();
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs != null) {
                Iterator<WifiConfiguration> iterator = configs.iterator();

                while (iterator.hasNext()) {
                    WifiConfiguration conf = iterator.next();
                    if (conf.networkId == currentNetId) {
                        ssid = conf.SSID;
                        break;
                    }
                }
            }

            if (ssid.contains("\"")) {
                ssid = ssid.replace("\"", "");
            }
        }

        return ssid;
    }

    /**
     * Returns the first IPv4 address in enumeration order, skipping IPv6 ones; null when the
     * interface has none.
     */
    public static String getIpv4Address(NetworkInterface networkInterface) {
        for (Enumeration enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
            // returns the next element in this enumeration
            InetAddress iNetAddress = (InetAddress) enumIpAddr.nextElement();
            // check the element
            if (iNetAddress instanceof Inet4Address) {
                return iNetAddress.getHostAddress();
            }
        }

        return null;
    }

    /**
     * Collects every interface whose name starts with the prefix, such as wlan0 for wlan, in
     * enumeration order. Returns an empty list when there are no interfaces or the enumeration
     * fails; any partial list is cleared on failure.
     */
    public static List<NetworkInterface> getInterfacesByPrefix(String prefix) {
        List<NetworkInterface> result = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = getAllNetworkInterfaces();
            if (interfaces == null) {
                return result;
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String interfaceName = networkInterface.getName();
                if (interfaceName.startsWith(prefix)) {
                    result.add(networkInterface);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            result.clear();
        }
        return result;
    }


    public static Enumeration<NetworkInterface> getAllNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }

    /**
     * Yields NETWORK_OTHER both when there is no connection and for unrecognised types, so a
     * caller can't tell them apart.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                new StringBuilder().append("Network Type : ").append("WIFI");
                return NETWORK_WIFI;
            }

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = info.getSubtypeName();
                new StringBuilder().append("Network getSubtypeName : ").append(subTypeName);
                // Maps raw mobile subtype codes: five give 2G, nine give 3G, 13 gives 4G, and any
                // other value gives NETWORK_OTHER. For example, subtype 8 returns NETWORK_3G.
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        new StringBuilder().append("Network Type : ").append("2G");
                        return NETWORK_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return NETWORK_3G;
                    case 13:
                        return NETWORK_4G;
                    default:
                        return NETWORK_OTHER;
                }
            }

            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NETWORK_ETHERNET;
            }
        }

        new StringBuilder().append("Network Type : ").append("");
        return NETWORK_OTHER;
    }

    /**
     * Uses only the first wlan interface found; returns null if none exists or it has no IPv4
     * address.
     */
    public static String getWifiIpAddress() {
        List<NetworkInterface> interfaces = getWifiInterfaces();
        if (interfaces.size() == 0) {
            return null;
        } else {
            return getIpv4Address(interfaces.get(0));
        }
    }

    public static List<NetworkInterface> getWifiInterfaces() {
        return getInterfacesByPrefix("wlan");
    }

    /**
     * Same lookup as getWifiIpAddress, for interfaces whose names start with eth.
     */
    public static String getEthernetIpAddress() {
        List<NetworkInterface> interfaces = getEthernetInterfaces();
        if (interfaces.size() == 0) {
            return null;
        } else {
            return getIpv4Address(interfaces.get(0));
        }
    }

    public static List<NetworkInterface> getEthernetInterfaces() {
        return getInterfacesByPrefix("eth");
    }

    /**
     * True only when an active network exists, is available and is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return info.isConnected();
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        // getNetworkTypeCode checks availability but not connection, so the isNetworkAvailable
        // gate adds the connected requirement.
        return !isNetworkAvailable(context) ? false : NET_TYPE_WIFI == getNetworkTypeCode(context);
    }

    /**
     * Returns NET_TYPE_NONE when there is no active or available network, when its type is none of
     * Wi-Fi, mobile or Ethernet, or when the lookup throws.
     */
    public static int getNetworkTypeCode(Context context) {
        int netType = NET_TYPE_NONE;

        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            if (info != null && info.isAvailable()) {
                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = NET_TYPE_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netType = NET_TYPE_MOBILE;
                } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
                    netType = NET_TYPE_ETHERNET;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netType;
    }
}
