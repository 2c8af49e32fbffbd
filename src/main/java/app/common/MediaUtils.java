/*
 * Static Android helpers that find a media file's path or content Uri by querying MediaStore, and
 * work out the device's IPv4 address from the Wi-Fi connection or, failing that, from named
 * network interfaces. The methods share no state; each call reads fresh values from the Context it
 * is given, and getDeviceInetAddress relies on getInterfaceIpv4 as its fallback.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class MediaUtils {
    private static final String TAG = "Utils";

    // format "3" is an image, "1" a video; id carries a two-character prefix before the numeric id
public static String getMediaPath(Context context, String id, String format){
        // Drops the first two characters and parses the rest, so "ab42" gives 42; a remainder that
        // is not an int throws NumberFormatException.
        int mediaId = Integer.parseInt(id.substring(2));
        Uri baseUri = null;
        Object proj = null;
        if (format.equals("3")){
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            proj = new MediaStore.Images.Media();
        }else if (format.equals("1")){
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            proj = new MediaStore.Video.Media();
        }
        // Any format other than "3" or "1" leaves baseUri null, skips the query and returns this
        // empty string.
        String path = "";
        if (baseUri != null && proj != null){
            String[] columns = {"_data", "mime_type"};
            String selection = MediaStore.MediaColumns._ID + "=?";
            String[] selectionVals = {mediaId+""};
            Cursor cursor = context.getContentResolver().query(baseUri, columns, selection,selectionVals, null);
            // Only the first matching row is read; no match keeps the empty path.
            if (cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
    public static String  getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    public static InetAddress getDeviceInetAddress(Context context) throws UnknownHostException {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipValue = wm.getConnectionInfo().getIpAddress();
        if (ipValue != 0) {
            String ip = String.format("%d.%d.%d.%d",
                    (ipValue & 0xff),
                    (ipValue >> 8 & 0xff),
                    (ipValue >> 16 & 0xff),
                    (ipValue >> 24 & 0xff));

            return InetAddress.getByName(ip);
        }

        // Falls back to wlan0, then usb0, then 0.0.0.0.
        InetAddress res = getInterfaceIpv4("wlan0");
        if (res != null) {
            return res;
        }
        res = getInterfaceIpv4("usb0");
        if (res != null) {
            return res;
        }

        return InetAddress.getByName("0.0.0.0");
    }
    private static InetAddress getInterfaceIpv4(String interfaceName) {
        try {
            NetworkInterface iface = NetworkInterface.getByName(interfaceName);
            // An unknown name makes getByName return null; the resulting exception is swallowed
            // below, giving null like any other failure.
            if (iface.isUp()) {
                for (Enumeration<InetAddress> address = iface.getInetAddresses(); address.hasMoreElements();) {
                    InetAddress inetAddress = address.nextElement();
                    // Returns the first non-loopback IPv4 address found; IPv6 addresses are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    public static Uri getMediaContentUri(Context context, String path) {
        try {
            if (context == null) {
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            // Matches the exact _data string across the whole external Files collection.
            Uri uri = MediaStore.Files.getContentUri("external");
            Cursor cursor = resolver.query(uri, new String[]{BaseColumns._ID}, "_data=? ",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int id = cursor.getInt(index);
                cursor.close();
                // The row id becomes the last path segment of the collection Uri; no row, a null
                // cursor or any exception gives null.
                return Uri.withAppendedPath(uri, "" + id);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAndroidQOrLater() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
