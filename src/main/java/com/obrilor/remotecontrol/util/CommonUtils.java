/*
 * Static helpers for a phone app that works with TVs. They build device identifiers by hashing
 * values from Build, the Android ID, the IMEI and the wlan0 MAC, and they compare version strings
 * and check IPv4 addresses and subnets. Other helpers read login, binding and connection state
 * from AccountManager and ConnectManager and can post a toast, scan or query MediaStore images,
 * and read package and manifest meta-data. The only shared state is the cached screen size:
 * initScreenSize fills it, and the two screen getters call initScreenSize again whenever their
 * value is still zero or less.
 */
package com.obrilor.remotecontrol.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.model.CustomGalleryFolder;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.tools.bootpic.BootPicParams;

import app.dlna.model.UpnpDevice;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CommonUtils {
    public static final String TAG = "Utils";

    /**
     * The constructor is private and every member is static, so the class is never instantiated.
     */
    private CommonUtils() {}
    
    /**
     * Screen width and height in pixels. They stay 0 until initScreenSize succeeds, and the
     * getters treat any value of 0 or less as "not cached yet".
     */
    private static int screenWidth  ;
    private static int screenHeight ;

    /**
     * Return codes of compareVersion. It also returns -1 when the second version is older, and
     * there is no constant for that value.
     */
    private final static int VERSION_EQUAL = 0;
    private final static int VERSION_NEWER = 1;
    private final static int VERSION_NOT_COMPARABLE = 2;
    private final static int MODE_THREE = 3;

    /**
     * Gets pseudo device id.
     *
     * @return the pseudo device id
     */
    public static String getPseudoDeviceId() {
        // Built from the lengths of several Build fields
        return "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10;
    }

    /**
     * Gets version name.
     *
     * @param context the context
     * @return the version name
     */
    public static synchronized String getVersionName(Context context) {
        // Shares getPackageInfo with getVersionCode. A null PackageInfo becomes "" here and 0
        // there, so neither method returns null.
        PackageInfo pi = CommonUtils.getPackageInfo(context);
        if (pi != null) {
            return pi.versionName;
        }
        return "";
    }
    
    /**
     * Gets version code.
     *
     * @param context the context
     * @return the version code
     */
    public static int getVersionCode(Context context) {
        // Reads the int versionCode field, so it gives 0 whenever the package info cannot be read.
        PackageInfo pi = CommonUtils.getPackageInfo(context);
        if (pi != null) {
            return pi.versionCode;
        }
        return 0;
    }

    /**
     * Format duration string.
     *
     * @param duration the duration
     * @return the string
     */
    public static String formatDuration(int duration) {

        // A negative duration gives "", not an error. The value is taken as whole seconds.
        if (duration >= 0) {

            int hour;
            int min;
            int sec;

            // Splits seconds into parts. For example, 3725 gives sec 5, then 62 minutes in total,
            // so min 2 and hour 1, which is formatted as "1:02:05".
            sec = duration % 60;
            duration /= 60;
            min = duration % 60;
            hour = duration / 60;

            if (hour > 0) {

                // The hour is not zero-padded and has no upper bound, so 360000 seconds gives
                // "100:00:00".
                return String.format("%d:%02d:%02d", hour, min, sec);
            }

            // Under an hour only minutes and seconds are shown, both padded, so 125 gives "02:05".
            return String.format("%02d:%02d", min, sec);
        }

        return "";
    }

    /**
     * True on API level 29 (Android 10) and above. scanMedia uses it to choose how to scan files.
     */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Checks whether logged in and at least one TV is bound
     *
     * @param showToast 是否显示提示
     * @return 是否已绑定电视
     */
    public static boolean isTvBound(boolean showToast) {
        boolean result = false;
        // Login is checked with showToast false, so a signed-out user does not get the login
        // prompt. They get only the not-bound toast below.
        if (isLoggedIn(false)
                && AccountManager.getInstance().getTvInfos().size() > 0) {
            result = true;
        }
        // The same not-bound message is shown whether the user is signed out or simply has no TVs.
        if (showToast && !result) {
            FunApplication.getInstance().postToastResource(R.string.toast_not_bind_tv);
        }
        return result;
    }

    /**
     * Check file md5 match
     */
    public static boolean verifyFileMd5(String destFilePath, String destMd5Str) {
        // An empty path or empty expected hash fails at once, before any disk access.
        if (TextUtils.isEmpty(destFilePath) || TextUtils.isEmpty(destMd5Str)) {
            return false;
        } else {
            File destFile = new File(destFilePath);
            if (!destFile.exists()) {
                return false;
            } else {
                String md5str = CryptoUtils.md5File(destFile);
                // The comparison ignores case, so upper- and lower-case hex digests both match. A
                // null digest never equals a non-empty string, so it gives false.
                if (destMd5Str.equalsIgnoreCase(md5str)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Checks UPNP device
     *
     * @param device Device of DLNA protocol
     * @return Whether device is funtv
     */
    public static boolean isFunTv(UpnpDevice device) {
        if (device == null) {
            return false;
        }
        // The whole display string must equal "FunTv", ignoring case. A string that only contains
        // it does not match.
        if (device.getDisplayString().equalsIgnoreCase("FunTv")) {
            return true;
        }
        return false;
    }

    /**
     * Checks TVInfoEntity
     *
     * @param device TV info
     * @return Whether device is a obrilor TV
     */
    public static boolean isObrilorTv(TvInfoEntity device) {
        if (device == null) {
            return false;
        }
        // The brand must equal "obrilor", ignoring case.
        if (device.getBrand().equalsIgnoreCase("obrilor")) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the two IPs are in the same subnet.
     * @param ipAddr1 IP1
     * @param ipAddr2 IP2
     * @return Whether the two IPs are in the same subnet.
     */
    public static boolean isSameSubnet(String ipAddr1, String ipAddr2) {
        // The mask comes from the phone's current Wi-Fi DHCP lease, not from either address. The
        // check is therefore only meaningful for addresses on that Wi-Fi network.
        String netmask = getNetmaskString();
        if (TextUtils.isEmpty(ipAddr1) || TextUtils.isEmpty(ipAddr2) || TextUtils.isEmpty(netmask)) {
            return false;
        } else {
            String[] ip1 = ipAddr1.trim().split("\\.");
            String[] ip2 = ipAddr2.trim().split("\\.");
            String[] subnet = netmask.trim().split("\\.");
            // Both addresses and the mask must each split into exactly four dotted parts, or the
            // result is false.
            if (ip1.length != 4 || ip1.length != ip2.length || ip1.length != subnet.length) {
                return false;
            } else {
                String netid1 = "";
                String netid2 = "";
                for (int i = 0; i < ip1.length; i++) {
                    // Parts are parsed with Integer.parseInt, so a non-numeric part throws
                    // NumberFormatException out of this method.
                    netid1 = netid1 + (Integer.parseInt(ip1[i]) & Integer.parseInt(subnet[i]));
                }

                for (int i = 0; i < ip2.length; i++) {
                    netid2 = netid2 + (Integer.parseInt(ip2[i]) & Integer.parseInt(subnet[i]));
                }

                return !TextUtils.isEmpty(netid1) && netid1.equals(netid2);
            }
        }
    }

    /**
     * Checks whether it is valid IP
     * @param ipAddr IP
     * @return Whether it is valid IP
     */
    public static boolean isValidIpAddress(String ipAddr) {
        if(TextUtils.isEmpty(ipAddr)){
            return false;
        }
        boolean result = false;
        // The pattern allows exactly four groups of one to three digits. Leading zeros such as
        // "010" are accepted, and extra spaces or a fifth group are not.
        if (ipAddr.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            String[] ips = ipAddr.split("\\.");
            if (Integer.parseInt(ips[0]) <= 255
                    && Integer.parseInt(ips[1]) <= 255
                    && Integer.parseInt(ips[2]) <= 255
                    && Integer.parseInt(ips[3]) <= 255) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks connection
     *
     * @param showToast 是否显示提示
     * @return 是否有连接
     */
    public static boolean isTvConnected(boolean showToast) {
        ConnectionState connectStatus
                = ConnectManager.getInstance().getConnectStatus();
        // Only CONNECTED counts. Every other ConnectionState returns false and may show the toast.
        if (connectStatus == ConnectionState.CONNECTED) {
            return true;
        }
        if (showToast) {
            FunApplication.getInstance().postToastResource(R.string.connect_tip);
        }
        return false;
    }

    /**
     * Checks whether login
     * @param showToast Whether show toast
     * @return Whether login
     */
    public static boolean isLoggedIn(boolean showToast) {
        // The account store decides login state. The toast is shown only when the user is signed
        // out and the caller asked for it.
        boolean result = AccountManager.getInstance().getAccountStore().isLoggedIn();
        if (result) {
            return true;
        }
        if (showToast) {
            FunApplication.getInstance().postToastResource(R.string.please_login_first);
        }
        return false;
    }


    /**
     * Checks whether the TV version is 2.8 or newer.
     * @param version TV version
     * @return Whether the TV version is 2.8 or newer.
     */
    public static boolean isTvVersionAtLeast28(String version) {
        // Uses the same rules as isVersionAtLeast, so a bare "2.8" with only two parts is
        // rejected.
        return isVersionAtLeast(version, "2.8");
    }

    /**
     * Checks whether the major.minor part of a version is the min version or newer.
     * @param oldVersion TV version target
     * @param newMinVersion Min version
     * @return Whether it is the min version or newer.
     */
    public static boolean isVersionAtLeast(String oldVersion, String newMinVersion) {
        if (!TextUtils.isEmpty(oldVersion)) {
            String[] parts = oldVersion.split("\\.");
            // The version needs at least three parts. "2.8.1" is cut to "2.8" before comparing,
            // but "2.8" on its own returns false.
            if (parts != null && parts.length > 2) {
                // The minimum is passed first because compareVersion reports VERSION_NEWER when
                // its second argument is larger. For example, "3.1.0" becomes "3.1" against "2.8",
                // 3 > 2 gives NEWER, so the result is true. "2.7.5" gives -1, so the result is
                // false.
                int result = compareVersion(newMinVersion, parts[0] + "." + parts[1]);
                if (result == VERSION_EQUAL || result == VERSION_NEWER) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * compare two BasicInfo.
     * @param deviceInfo1 BasicInfo
     * @param deviceInfo2 BasicInfo
     * @return Whether two BasicInfo represent same device.
     */
    public static boolean isSameDevice(BasicInfo deviceInfo1, BasicInfo deviceInfo2) {
        // A null on either side never matches, even when both are null.
        if (deviceInfo1 == null
                || deviceInfo2 == null) {
            return false;
        }
        int type = deviceInfo1.connectType;
        if (type != deviceInfo2.connectType) {
            return false;
        }
        // Type 0 (network) devices are matched by deviceId and type 1 (bluetooth) by
        // bluetoothAddress, both ignoring case. Any other type never matches, not even itself.
        if (type == 0) {
            return deviceInfo1.deviceId.equalsIgnoreCase(deviceInfo2.deviceId);
        } else if (type == 1) {
            return deviceInfo1.bluetoothAddress.equalsIgnoreCase(deviceInfo2.bluetoothAddress);
        }
        return false;
    }

    /**
     * Gets the query parameters map of Uri.
     * @param uri Uri
     * @return Map
     */
    public static Map<String, String> getQueryParams(Uri uri) {
        // Keys whose value is missing or empty are left out. For a repeated key,
        // Uri.getQueryParameter gives only the first value.
        Map<String, String> map = new HashMap<String, String>();
        Set<String> queryKeys = uri.getQueryParameterNames();
        String value = null;
        for (String key : queryKeys) {
            value = uri.getQueryParameter(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Scan media to Gallery public directory.
     * @param filePath file path
     * @param mime mime type
     */
    public static void scanMedia(Context context, String filePath, String mime) {
        if (context == null) {
            return;
        }

        // From Android 10 the file is scanned through MediaScannerConnection with the given MIME
        // type. Before that, the scan-file broadcast is sent through the application instance
        // rather than the given context.
        if (isAndroidQOrLater()) {
            MediaScannerConnection.scanFile(context, new String[]{filePath},new String[]{mime},null);
        } else {
            Uri uri = Uri.fromFile(new File(filePath));
            Intent localIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            FunApplication.getInstance().sendBroadcast(localIntent);
        }

    }

    /**
     * Caches the screen size.
     *
     * @param ctx the Context
    */
    public static synchronized void initScreenSize(final Context ctx) {
        // Stores the default display's pixel metrics in the shared fields. If the window service
        // or display is missing it returns early and leaves them 0, so the next getter call tries
        // again.
        WindowManager systemService = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        if (systemService == null) {
            return;
        }
        Display display = systemService.getDefaultDisplay();
        if (display == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Ensure default device
     */
    public static void ensureDefaultTvMac() {
        // The saved uin preference holds a TV MAC. The code keeps it only while it still matches a
        // bound TV.
        String macStr = AppPrefs.getUin();
        // If the stored MAC no longer matches a bound TV, it is replaced with the first bound TV's
        // MAC, or cleared to "" when no TVs are bound.
        if (AccountManager.getInstance().findTvByMac(macStr) == null) {
            List<TvInfoEntity> list = AccountManager.getInstance().getTvInfos();
            if (list != null && list.size() > 0) {
                AppPrefs.saveUin(list.get(0).getMac());
            } else {
                AppPrefs.saveUin("");
            }
        }
    }

    /**
     * Compares major.minor version.
     * @param v1 version string.
     * @param v2 version string.
     */
    public static int compareVersion(String v1, String v2) {
        // Both versions must be dot-separated digits only, such as "2.8" or "10". Anything else,
        // including a suffix like "2.8-beta", gives VERSION_NOT_COMPARABLE.
        if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)
                && v1.matches("\\d+(\\.\\d+)*")
                && v2.matches("\\d+(\\.\\d+)*")) {
            // Returns VERSION_NEWER (1) when v2 is greater, -1 when v2 is smaller, VERSION_EQUAL
            // (0) when they are equal, and VERSION_NOT_COMPARABLE (2) otherwise.
            String[] ver1 = v1.split("\\.");
            String[] ver2 = v2.split("\\.");
            if (ver1 == null || ver2 == null) {
                return VERSION_NOT_COMPARABLE;
            }

            // Versions with a different number of parts are not compared, so "2.8" against "2.8.0"
            // gives VERSION_NOT_COMPARABLE, not equal.
            if (ver1.length != ver2.length) {
                return VERSION_NOT_COMPARABLE;
            }
            // Parts are compared as integers from left to right, and the first difference decides.
            // For example, "2.8" against "2.10" gives 10 > 8, so VERSION_NEWER, although a string
            // comparison would say otherwise.
            for (int i = 0; i < ver1.length; i++) {
                int item2 = Integer.valueOf(ver2[i]);
                int item1 = Integer.valueOf(ver1[i]);
                if (item2 > item1) {
                    return VERSION_NEWER;
                } else {
                    if (item2 < item1) {
                        return -1;
                    }
                }
            }
            return VERSION_EQUAL;
        }
        return VERSION_NOT_COMPARABLE;
    }

    /**
     * Fixes input method leak.
     * @param destContext The context to fix leak
     */
    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // Private InputMethodManager fields that can hold a View. Each one is read by reflection.
        String[] arr = new String[]{"mCurRootView", "mServedView",
                "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A field is set to null only when it holds a View whose context is exactly
                // destContext.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // The first field holding a view from another context ends the loop, so
                        // the remaining field names are not checked.
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Gets Android ID.
     *
     * @param context the Context
     * @return the Android ID
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Returns "" instead of null when the setting is absent.
        return  TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    public static int getChannelId(Context context) {
        try {
            // Reads the int meta-data "FUN_CHANNEL" from the manifest application entry.
            // Bundle.getInt gives 0 when the key is absent.
            return context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getInt("FUN_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getUmengChannel(Context context) {
        try {
            // Reads a string manifest meta-data entry. The result is null when the key is absent
            // or the package lookup fails.
            return context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Gets Android process name.
     *
     * @param context the Context
     * @param pid the process pid
     * @return the process name
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Returns null when the running-process list is unavailable or no process has the given
        // pid.
        if (manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Generates device id.
     *
     * @param context the Context
     * @return the device id
     */
    public static String generateDeviceId(Context context) {
        StringBuilder buffer = new StringBuilder();
        // Combines the IMEI (or "unknown"), the pseudo id, the Android ID and the wlan0 MAC. A
        // null part is appended as the text "null". The same inputs always give the same id,
        // unlike generateUcid.
        buffer.append(getImei(context))
                .append(getPseudoDeviceId())
                .append(getAndroidId(context))
                .append(getWlanMacAddress());
        // The MD5 hex digest is logged and then upper-cased before it is returned.
        String deviceid = CryptoUtils.md5Hex(buffer.toString());
        DebugLog.infoLog(deviceid);
        return deviceid.toUpperCase();
    }

    public static String getWlanMacAddress() {
        String mac = "";
        try {
            // Only the interface named "wlan0" is used. The method returns "" when there is no
            // such interface or enumeration throws, and null when wlan0 reports no hardware
            // address.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] hwadress = intf.getHardwareAddress();
                if (hwadress == null) {
                    return null;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : hwadress) {
                    // For a Byte argument, %02X prints the unsigned value in upper-case hex, so a
                    // negative byte still gives two digits. Six bytes give the form
                    // "AA:BB:CC:DD:EE:FF" once the trailing colon is removed.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                mac = buf.toString();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Gets screen height
     *
     * @param ctx the Context
     * @return the screen height
     */
    public static int getScreenHeight(Context ctx) {
        // Fills the cache lazily on first use. If initScreenSize cannot read the display, this
        // returns 0 and tries again on the next call.
        if (screenHeight <= 0) {
            initScreenSize(ctx);
        }
        return screenHeight;
    }

    /**
     * Gets screen width
     *
     * @param ctx the Context
     * @return the screen width
     */
    public static int getScreenWidth(Context ctx) {
        if (screenWidth <= 0) {
            initScreenSize(ctx);
        }
        return screenWidth;
    }

    public static ArrayList<CustomGallery> getLocalImages(@NonNull Context ctx) {
        // Passing null params turns off the folder and size filters in queryLocalImages.
        return queryLocalImages(ctx, null);
    }

    public static ArrayList<CustomGallery> queryLocalImages(@NonNull Context ctx, BootPicParams params) {
        // Rows come back oldest first by DATE_ADDED. The list is reversed at the end, so callers
        // get the newest images first.
        final String orderBy = MediaStore.Images.Media.DATE_ADDED;

        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        try {
            // The WIDTH and HEIGHT columns are requested only from Jelly Bean on. The size filter
            // below reads them under the same version check.
            final String[] projectionPhotos = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            } : new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE
            };
            Cursor cursor = MediaStore.Images.Media.query(ctx.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionPhotos, null, null, orderBy);

            try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String absolutePathOfImage = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    // Only paths ending in lower-case ".jpg", ".png" or ".jpeg" are kept. ".JPG"
                    // and other types are skipped.
                    if (absolutePathOfImage.endsWith(".jpg")
                            || absolutePathOfImage.endsWith(".png") || absolutePathOfImage.endsWith(".jpeg")) {
                        // check if exists
                        if (new File(absolutePathOfImage).exists()) {
                            if (params != null) {
                                // params.name must equal the image's immediate parent folder name.
                                // For example, "/sdcard/DCIM/Camera/a.jpg" matches only the name
                                // "Camera".
                                if (!TextUtils.isEmpty(params.name)) {
                                    String[] names = absolutePathOfImage.split("/");
                                    if (names.length >= 2) {
                                        if (!names[names.length - 2].equals(params.name)) {
                                            continue;
                                        }
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    long height = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
                                    long width = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
                                    // A zero in params.height or params.width means no limit.
                                    // Otherwise images smaller than the limit in that dimension
                                    // are skipped.
                                    if (params.height != 0 && height < params.height) {
                                        continue;
                                    }
                                    if (params.width != 0 && width < params.width) {
                                        continue;
                                    }
                                }
                            }

                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Images.Media._ID));

                            String title = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                            String displayName = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                            String mimeType = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                            long size = cursor.getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

                            CustomGallery gallery = new CustomGallery();
                            // This placeholder is replaced after the cursor is closed. Images with
                            // no thumbnail row end up with a null thumbnailPath.
                            gallery.thumbnailPath = "";
                            gallery.imagePath = absolutePathOfImage;
                            gallery.imageId = id;
                            gallery.title = title;
                            gallery.displayName = displayName;
                            gallery.mimeType = mimeType;
                            gallery.size = size;

                            galleryList.add(gallery);
                        }
                    }
                }
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Thumbnails are looked up once as an image-id map rather than by a separate query per
            // image.
            Map<Integer, String> thumbnailsMap = getImageThumbnails(ctx);
            for (CustomGallery item : galleryList) {
                item.thumbnailPath = thumbnailsMap.get(item.imageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(galleryList);
        return galleryList;
    }

    public static ArrayList<CustomGalleryFolder> getLocalImageFolders(@NonNull Context ctx, BootPicParams params) {
        ArrayList<CustomGalleryFolder> folderList = new ArrayList<>();
        Map<String, List<CustomGallery>> folderMap = new HashMap<>();

        // The first entry, with path "", holds every matching image. Per-folder entries follow.
        ArrayList<CustomGallery> galleryList = queryLocalImages(ctx, params);
        CustomGalleryFolder fileByFolder = new CustomGalleryFolder();
        fileByFolder.path = "";
        fileByFolder.datas = galleryList;
        folderList.add(fileByFolder);
        for (CustomGallery item : galleryList) {
            // Images are grouped by parent folder name only, so two directories with the same last
            // name share one entry. Folders are added in the order first seen, which follows the
            // newest-first image order.
            String[] folders = item.imagePath.split("/");
            if (folders.length >= 2) {
                String folderName = folders[folders.length - 2];
                List<CustomGallery> folderImgList = folderMap.get(folderName);
                if (folderImgList == null) {
                    folderImgList = new ArrayList<>();
                    folderImgList.add(item);
                    folderMap.put(folderName, folderImgList);

                    CustomGalleryFolder fileByFolderTmp = new CustomGalleryFolder();
                    fileByFolderTmp.path = folderName;
                    fileByFolderTmp.datas = folderImgList;
                    folderList.add(fileByFolderTmp);
                } else {
                    folderImgList.add(item);
                }
            } else if (folders.length == 1) {
                List<CustomGallery> otherList = folderMap.get("fun_others");
                if (otherList == null) {
                    otherList = new ArrayList<>();
                    otherList.add(item);
                    folderMap.put("fun_others", otherList);
                } else {
                    otherList.add(item);
                }
            }
        }

        return folderList;
    }

    /**
     * Get Phone Imei.
     *
     * @param context Context
     * @return phone imei
     */
    public static String getImei(Context context) {

        // Returns "unknown" when there is no context, no telephony service, no READ_PHONE_STATE
        // permission, or an exception. Otherwise whatever getDeviceId returns is passed through.
        if (context == null) {
            return "unknown";
        }

        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelephonyMgr == null) {
            return "unknown";
        }

        try {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")) {
                return mTelephonyMgr.getDeviceId();
            } else {
                return "unknown";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    public static String getIpAddress(Context context) {
        // On Wi-Fi the address comes from WifiInfo.
        if (ConnectivityManager.TYPE_WIFI == getNetworkType(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();

            return String.format("%d.%d.%d.%d",
                    (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff),
                    (ip >> 24 & 0xff));
        } else {
            // Off Wi-Fi, the first non-loopback address on any interface that is up is used,
            // provided its text contains no colon.
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    if (intf.isUp()) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                String ip = inetAddress.getHostAddress();
                                // 意思是忽略ipv6地址
                                if (!ip.contains("::") && !ip.contains(":")) {
                                    return ip;
                                }
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                // The exception is discarded, and the method falls through to return null.
                e.toString();
            }
        }

        // Null when no suitable address is found.
        return null;
    }

    /**
     * Returns a ConnectivityManager type constant such as TYPE_WIFI. It returns -1 when there is
     * no context, no manager, or no connected active network.
     */
    public static int getNetworkType(Context context) {
        if(context == null){
            return -1;
        }
        //获取管理连接对象
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(null != cm){
            //获取网络连接信息
            NetworkInfo  networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo.getType();
            }
            return -1;
        }

        return -1;
    }
    
    /**
     * Gets package info
     *
     * @param context the Context
     * @return the package info
     */
    public static synchronized PackageInfo getPackageInfo(Context context) {

        // Returns null when the package manager is missing or the lookup throws. The version
        // getters map that null to "" and 0.
        PackageManager packageManager = context.getPackageManager();

        if (packageManager != null) {
            try {
                PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    return pi;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The order matters: loadContactPhotos reads these columns by index, with 0 for the name, 1
     * for the number, 2 for the photo id and 3 for the contact id.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    public static void loadContactPhotos(Context ctx) {
        ContentResolver resolver = ctx.getContentResolver();
        try {
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null,
                    null, null);

            if (cursor != null) {
                try {
                while (cursor.moveToNext()) {
                    // Rows without a phone number are skipped before any bitmap work.
                    String number = cursor.getString(1);
                    if (TextUtils.isEmpty(number)) {
                        // Null number - don't bother with contact
                        continue;
                    }
                    String name = cursor.getString(0);
                    Long id = cursor.getLong(3);
                    Long photoId = cursor.getLong(2);
                    Bitmap b = null;
                    // The photo id is only checked for presence. The photo stream is opened
                    // through the contact id's Uri.
                    if (photoId > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        try {
                            b = BitmapFactory.decodeStream(input);
                        } finally {
                            // openContactPhotoInputStream can return null when the contact has no
                            // photo, so the stream is closed only if one was opened.
                            if (input != null) {
                                input.close();
                            }
                        }
                    } else {
                        b = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
                    }
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets netmask string
     *
     * @return the netmask string
     */
	private static String getNetmaskString() {
        WifiManager wifiManager =
                (WifiManager) FunApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		int subnet = dhcpInfo.netmask;
		return (subnet &  0xFF) + "." + ((subnet >> 8) & 0xFF) + "." + ((subnet >> 16) & 0xFF) + 
				"." + ((subnet >> 24) & 0xFF);
	}

    public static String getOsVersion() {
        // The empty-string concatenation turns the release value into a String.
        return android.os.Build.VERSION.RELEASE + "";
    }

    public static Map<Integer,String> getImageThumbnails(Context context) {
        Map<Integer,String> imgMap = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);

            // Maps image id to thumbnail file path. When one image has several thumbnail rows, the
            // last row read wins.
            while (cursor != null && cursor.moveToNext()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                imgMap.put(imageId, data);
            }

            // The cursor is closed on both the normal and exception paths. After a failure, the
            // entries read so far are still returned.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }catch(Exception e){
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            e.printStackTrace();
        }
        return imgMap;
    }


    public static String getUmengAppKey(Context context) {
        String appkey = "";
        try {
            // The key is returned as "" only when the package lookup throws. If the meta-data key
            // is absent, Bundle.getString gives null.
            appkey = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    public static String generateUuid(){
        // A random UUID in its standard 36-character form, so it is different on every call.
        return UUID.randomUUID().toString();
    }


    public static String generateUcid(Context context){
        StringBuilder buffer = new StringBuilder();
        // Like generateDeviceId, but with a "funtv" prefix and the current time in milliseconds,
        // so two calls almost never match. The digest is not upper-cased here.
        buffer.append("funtv").append(System.currentTimeMillis())
                .append(getImei(context))
                .append(getPseudoDeviceId())
                .append(getAndroidId(context))
                .append(getWlanMacAddress());
        return CryptoUtils.md5Hex(buffer.toString());
    }

    public static boolean isSupportedType(int subOpCode) {
        boolean isSupported = false;
        // Only these seven values are accepted. Any other value, including a nearby one, gives
        // false.
        if (subOpCode == 0 ||
            subOpCode == 768 ||
            subOpCode == 1024 ||
            subOpCode == 1536 ||
            subOpCode == 1792 ||
            subOpCode == 2048 ||
            subOpCode == 2304) {
            isSupported = true;
        }
        return isSupported;
    }
}
