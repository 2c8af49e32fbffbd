/*
 * Static helpers for an Android app that resolve storage directories, report memory, timestamps,
 * network addresses and version data, and build hashes and identifier strings. getDataDir picks
 * between a fixed directory under external storage and the app's internal files directory,
 * depending on whether external storage is mounted. getIpAddress relies on getNetworkIpAddress,
 * which picks Wi-Fi or the eth0 interface from the active network type and uses -1 to mean no
 * address. The MAC helpers read eth0's address from sysfs, format it with an app id prefix, or
 * strip its colons. No state is shared beyond constants fixed at class load.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public final class DeviceInfo {
	private static final long maxMemoryThreshold = 250 * 1024 * 1024;
	private static final long minMemoryThreshold = 30 * 1024 * 1024;
	/**
	 * Resolved once when the class loads, so a later change of the external storage location is
	 * not seen.
	 */
	private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String appDataDir = externalStorageRoot + "/" + "funtv";

	private DeviceInfo() {

	}

	/**
	 * Each byte is masked to 0..255 and padded to two digits, so byte 0x0A gives "0a"; an empty
	 * array gives "".
	 */
	public static String toHexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				ret += "0";
			}
			ret += hex;
		}
		return ret;
	}

	public static String getDataDir(Context context) {
		if (isExternalStorageMounted()) {
			return getExternalDataDir(context);
		}
		return getInternalDataDir(context);
	}

	public static String getInternalDataDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * The context is not used; the path is the same fixed directory under external storage for
	 * every caller.
	 */
	public static String getExternalDataDir(Context context) {
		return appDataDir;
	}

	/**
	 * Fills outInfo as a side effect. With ensureMinimum, 20 MB available stays 20 MB, 100 MB
	 * becomes 30 MB, and 400 MB becomes 200 MB.
	 */
	public static long getAvailableMemory(Context ctx, ActivityManager.MemoryInfo outInfo, boolean ensureMinimum) {
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(outInfo);
		long availMem = outInfo.availMem;
		// Below the lower threshold the value is kept; between the thresholds it is capped
		// to the lower threshold; above the upper threshold only half is reported.
		if (ensureMinimum) {
			if (availMem >= minMemoryThreshold) {
				if (availMem < maxMemoryThreshold) {
					availMem = minMemoryThreshold;
				} else {
					availMem /= 2;
				}
			}
		}
		return availMem;
	}

	public static String getTimestamp() {
		try {
			// The pattern formats with the default locale, whose digits may not be ASCII;
			// isNumeric's \d only matches 0-9, so such output falls back to the fixed string.
			String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			if (isNumeric(timestamp)) {
				return timestamp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "20130731000000";
	}

	public static File getOrCreateDir(Context ctx, String name) {
		// External app storage can be unavailable, so internal storage is used when it returns
		// null.
		File dir = ctx.getExternalFilesDir(null);
		if (dir == null) {
			dir = ctx.getFilesDir();
		}
		// With a null or empty name the base directory is returned and nothing is created; the
		// result of mkdirs is not checked.
		if (!TextUtils.isEmpty(name)) {
			dir = new File(dir, name);
			dir.mkdirs();
		}
		return dir;
	}

	public static String getIpAddress(Context ctx) {

		String result = "";
		int ip = getNetworkIpAddress(ctx);
		// -1 means no usable address, and the result is then the empty string.
		if (ip != -1) {
			InetAddress addr = NetworkUtils.intToInetAddress(ip);
			result = addr.getHostAddress();
		}
		return result;

	}

	public static int getNetworkIpAddress(Context ctx) {
		int ip = -1;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only Wi-Fi and Ethernet yield an address; any other connected type, or no connection,
		// leaves -1.
		if (info != null && info.isConnected()) {
			int networkType = info.getType();
			switch (networkType) {
			case ConnectivityManager.TYPE_WIFI: {
				WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				ip = wifiInfo.getIpAddress();
				break;
			}
			case ConnectivityManager.TYPE_ETHERNET: {
				ip = getEthernetIp();
				break;
			}
			default:
				break;
			}
		}
		return ip;

	}

	public static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.reset();
			digest.update(s.getBytes("UTF-8"));
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
					hexString.append("0");
					hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
				} else {
					hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
				}
			}
			// The 32-digit hex digest is cut to its middle 16 digits (indexes 8 to 23) and
			// uppercased.
			return hexString.substring(8, 24).toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	public static String getP2pDumpPath(Context ctx) {
		File dir = getOrCreateDir(ctx, ".p2p_dump");
		return dir.getPath();
	}

	// Returns the text starting two characters after the first '/' up to the first '|'.
	public static String parseSegment(String str) {
		String slice = null;
		str = str.trim();
		if (!TextUtils.isEmpty(str)) {
			int start = str.indexOf("/");
			int end = str.indexOf("|");
			// There must be at least one character between '/' and '|', otherwise null is
			// returned. A null input throws at trim.
			if (start >= 0 && end > 0 && start + 1 < end) {
				// The character right after '/' is skipped: "a/xbc|" gives "bc", and "/x|" gives
				// an empty string.
				slice = str.substring(start + 2, end);
			}

		}
		return slice;
	}

	public static int safeLength(int[] array) {
		return (array != null) ? array.length : 0;
	}

	public static String getAppVersionName(final Context context) {
		final String pkg = context.getPackageName();
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (final Exception e) {
			return "";
		}
	}

	public static boolean isExternalStorageMounted() {
		boolean ret = false;
		try {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				ret = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * An empty string matches \d*, so it counts as numeric.
	 */
	private static boolean isNumeric(String str) {
		boolean ret = false;
		try {
			ret = str.matches("\\d*");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	private static int getEthernetIp() {
		int ret = -1;
		try {
			// If eth0 does not exist, the null interface throws, the catch swallows it and -1 is
			// returned.
			NetworkInterface ni = NetworkInterface.getByName("eth0");
			Enumeration<InetAddress> inetAddress = ni.getInetAddresses();
			while (inetAddress.hasMoreElements()) {
				InetAddress addr = inetAddress.nextElement();
				// The first IPv4 address that is neither the wildcard nor loopback is taken.
				if (addr instanceof Inet4Address && !addr.isAnyLocalAddress() && !addr.isLoopbackAddress()) {
					Inet4Address inetAddr = (Inet4Address) addr;
					ret = NetworkUtils.inetAddressToInt(inetAddr);
					break;
				}
			}
		} catch (Exception e) {

		}
		return ret;
	}

	public static String getEthernetMac() {
		StringBuilder buf = new StringBuilder(12);
		char[] macString = new char[24];
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
			int len;
			// The file is read in 24-char chunks until EOF; any read error leaves whatever was
			// read so far, possibly empty.
			while ((len = br.read(macString)) > 0) {
				buf.append(macString, 0, len);
			}
		} catch (Exception ex) {

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {

				}
			}
		}
		// Trimming drops the trailing newline the sysfs file ends with.
		return buf.toString().trim();
	}

	public static String sha1(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// getBytes without a charset uses the platform default encoding.
			md.update(message.getBytes());
			return toHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {

		}
		return null;
	}

	// Builds "appId:" followed by the address characters, inserting ':' after every
	// two UTF-8 bytes until the given byte length is reached.
	public static String formatMacAddress(String macAddr, int length, String appId) {
		String deviceId = "";
		if (macAddr == null) {
			return "";
		}
		try {
			StringBuilder buf = new StringBuilder();
			buf.append(appId);
			buf.append(":");
			char[] chars = macAddr.toCharArray();
			int index = 0;
			for (char ch : chars) {
				if(index < length){
					// Each character advances index by its UTF-8 byte count, so non-ASCII
					// characters can push index past length or onto odd values.
					int bytesCount = String.valueOf(ch).getBytes("UTF-8").length;
					index += bytesCount;
					buf.append(ch);
					// With "AABBCCDDEEFF", length 12 and appId "x", colons go in after indexes 2,
					// 4, 6, 8 and 10 but not 12, giving "x:aa:bb:cc:dd:ee:ff" after lowercasing.
					if (index % 2 == 0 && index != length) {
						buf.append(":");
					}
				}else {
					break;
				}
			}
			deviceId = buf.toString();
			if (!TextUtils.isEmpty(deviceId)) {
				// The app id prefix is lowercased together with the address.
				return deviceId.trim().toLowerCase(Locale.US);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	public static String removeColons(String mac) {
		String content = "";
		if (mac != null) {
			// "aa:bb:cc" becomes "aabbcc"; a null input gives "".
			content = mac.replaceAll("\\:", "");
		}
		return content;
	}

}
