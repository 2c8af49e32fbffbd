/*
 * Collects device, network, connection and account values that the statistics reports read, and
 * keeps process-wide counters in static fields. Callers increment an operation counter, which is
 * read and reset when a remote-control report is created. A sequence counter gives each report a
 * rising order number, and a device id is derived once and then cached. Network and connection
 * types are mapped to small integer codes, and install times come from the package info. All of
 * this state is static, so every caller in the process shares it.
 */
package com.obrilor.remotecontrol.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.TbasicManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;

import java.util.List;

@SuppressLint("NewApi")
public class DeviceInfo {
    
    /**
     * Count of operations since the last reset. Callers increment it, and TelecontrolReport takes
     * the value and resets it to zero.
     */
    private static int operCount = 0;
    
    /**
     * Cached result of getDeviceId. It is null until a signed value has been assigned.
     */
    private static String deviceId;
    /**
     * Set by markStartTime and stays 0 until that method is called.
     */
    private static long startTime;
    private static int sequence;
    
    public static void incrementOperCount() {
        operCount++;
    }
    
    public static void resetOperCount() {
        operCount = 0;
    }
    
    public static int getOperCount() {
        return operCount;
    }
    /**
     * Pre-increments, so the first call returns 1, the next returns 2, and so on.
     */
    public static int nextSequence() {
        return ++sequence;
    }
    
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
    
    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }
    
    public static long getStartTime() {
        return startTime;
    }
    
    // computed once per process from the IMEI and the current time
    public static String getDeviceId(Context ctx) {
        // Builds the raw id from the IMEI text followed by the millisecond clock and stores its
        // signed form. Later calls therefore return the same value even though the clock has moved
        // on.
        if (deviceId == null) {
            String imei = CommonUtils.getImei(ctx);
            long time = System.currentTimeMillis();
            String originId = imei + Long.toString(time);
            if (!TextUtils.isEmpty(originId))
                deviceId = SignUtils.sign(originId);
         
        }
        
        return deviceId;
    }
    public static String getConnectSn() {
        // Returns the connected TV's device id from the basic info. It returns an empty string
        // when no TV is connected or no info is held, so reports can URL-encode the result without
        // a null check.
        if (CommonUtils.isTvConnected(false)) {
            BasicInfo info = TbasicManager.getInstance().getTbasicInfo();
            if (info != null)
                return info.getDeviceId();
        }
        return "";
    }
    /**
     * Maps the connection manager's type to report codes: 0 becomes 1, 1 becomes 2, and any other
     * value becomes 0.
     */
    public static int getConnectType() {
        if (ConnectManager.getInstance().getConnectType() == 0)
            return 1;
        else if (ConnectManager.getInstance().getConnectType() == 1)
            return 2;
        return 0;
    }
    
    public static String getScreenResolution(Context ctx) {
        if (ctx == null) {
            return "";
        }
        
        int w = CommonUtils.getScreenWidth(ctx);
        int h = CommonUtils.getScreenHeight(ctx);
        // Produces width*height; for example, a width of 720 and a height of 1280 yield
        // "720*1280".
        return Integer.toString(w) + "*" + Integer.toString(h);
    }
    
    public static long getFirstInstallTime (Context ctx) {
   
        // Reads the install time from the package info only on API level 9 and above. Otherwise,
        // or when no package info is available, it returns 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            PackageInfo info = CommonUtils.getPackageInfo(ctx);
            if (info != null)
              return info.firstInstallTime;
        }
        return 0;
    }
    
    public static long getLastUpdateTime (Context ctx) {
        
        // Uses the same guard as getFirstInstallTime and returns the last update time or 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            PackageInfo info = CommonUtils.getPackageInfo(ctx);
            if (info != null)
              return info.lastUpdateTime;
        }
        return 0;
    }
    private static NetworkInfo getNetworkInfo(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the connectivity service is unavailable or there is no active network.
        if (connectivity != null) {
            return connectivity.getActiveNetworkInfo();
        }
        return null;
    }
    public static int getNetworkType(Context ctx) {
        // Codes are Wi-Fi 1, Ethernet 2 and mobile 3. The result is 0 when disconnected or for any
        // other network type.
        if (isNetworkConnected(ctx)) {
            NetworkInfo info = getNetworkInfo(ctx);
            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return 3;
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    return 2;
                }
            }
        }
    
        return 0;
    }
    
    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo info = getNetworkInfo(ctx);
        return (info != null && info.isConnected());
    }
    
    public static String getModel(Context ctx) {
        String model = android.os.Build.MODEL;
        // A null model becomes an empty string, so callers that handle the text, such as the base
        // report's space removal, always get a string.
        if (model == null)
            model = "";
        return model;
    }
    public static String getUserId() {
        return AccountManager.getInstance().getAccountStore().getUserId();
        
    }
    public static String getMacList() {
        String macList = "";
        // Only when logged in, joins the MAC of every stored TV with commas; for example, two TVs
        // with MACs a and b give "a,b". Otherwise the result is an empty string.
        if (CommonUtils.isLoggedIn(false)) {
            List<TvInfoEntity> list = AccountManager.getInstance().getTvInfos();
            if (list != null && list.size() > 0) {
                for (TvInfoEntity entity : list) {
                    if (!TextUtils.isEmpty(macList))
                        macList += ",";
                    macList += entity.getMac();
                }
            }
        }
        return macList;
    }
}
