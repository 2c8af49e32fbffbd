/*
 * Static helpers for the remote-control side: a root probe through su, a TBasicInfo describing
 * this device, MD5 hex and Base64 string encoding, a layered device-id lookup, and Bluetooth
 * switching and state. collectTVInfos relies on getDeviceId, which falls back to getUUID, and
 * BluetoothNetSocket.connect checks getBluetoothState before it dials. There are no fields, so
 * every call reads fresh from the platform.
 */
package com.obrilor.remotecontrol.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.obrilor.remotecontrol.protocol.TBasicInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Utils {


	/**
	 * 
	 * @return true root false no root
	 */
	public static boolean checkRoot() {
		boolean result = false;
		Process process = null;
		try {
			// If su cannot be started, exec throws and the catch returns false; otherwise the
			// shell is sent the id command and then exit.
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			DataInputStream is = new DataInputStream(process.getInputStream());
			os.writeBytes("id\n");
			os.flush();
			String line = is.readLine();
			if (line == null) {
				Log.d("Root", "Can't get root access or denied by user");
				result = false;
			} else if (line.contains("uid=0")) {
				result = true;
				Log.d("Root", "Root access granted");
			} else {
				Log.d("Root", "Root access rejected");
				result = false;
			}
			os.writeBytes("exit\n");
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			// The su process is released here even when a write or read threw midway.
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * Fills a TBasicInfo from build constants, getDeviceId, the default Bluetooth adapter,
	 * NetworkUtils.getWifiAddress and the default display, and copies connectType through
	 * unchanged.
	 */
	public static TBasicInfo collectTVInfos(final Context context, int connectType) {
		TBasicInfo tvInfo = new TBasicInfo();

		tvInfo.sDeviceBrand = android.os.Build.BRAND;
		tvInfo.sDeviceModel = android.os.Build.MODEL;
		tvInfo.sDeviceID = getDeviceId(context);

		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The Bluetooth name and address are set only when an adapter exists and is on; otherwise
		// those fields keep the TBasicInfo defaults.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			// 蓝牙基本参数
			tvInfo.sBluetoothName = mBluetoothAdapter.getName();
			tvInfo.sBluetoothAddress = mBluetoothAdapter.getAddress();
		}

		tvInfo.sWifiIP = NetworkUtils.getWifiAddress();

		tvInfo.sOsVersion = android.os.Build.VERSION.RELEASE;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Sizes are sent as decimal strings, so a 1920 by 1080 display gives "1920" and "1080".
		tvInfo.sScreenWidth = wm.getDefaultDisplay().getWidth() + "";
		tvInfo.sScreenHeight = wm.getDefaultDisplay().getHeight() + "";
		tvInfo.iConnectType = connectType;

		return tvInfo;

	}

	/**
	 * Returns the MD5 of the message's UTF-8 bytes as 32 lowercase hex characters, because the
	 * 16-byte digest goes through getBase16String.
	 */
	public static String getMD5Hex(String message) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(message.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] resultByte = messageDigest.digest();
		return getBase16String(resultByte);
	}

	/**
	 * Each byte is masked with 0xFF to read it as 0 to 255 and padded to two digits, so byte -1
	 * gives "ff" and byte 10 gives "0a"; an empty array gives an empty string.
	 */
	public static String getBase16String(byte[] base) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < base.length; i++) {
			if (Integer.toHexString(base[i] & 0xFF).length() == 1) {
				sb.append("0").append(Integer.toHexString(base[i] & 0xFF));
			} else {
				sb.append(Integer.toHexString(base[i] & 0xFF));
			}
		}
		return sb.toString();
	}

	/**
	 * base64加密、编码
	 * 
	 * @param plainText
	 *            需要被加密的字符串
	 * @return 加密后的字符串
	 */
	public static String decodeBase64String(String plainText) {
		String encodeString = null;
		if (plainText != null) {
			try {
				// The UTF-8 bytes are Base64-encoded with DEFAULT flags, which break long output
				// into lines and end it with a newline; null input returns null.
				encodeString = Base64.encodeToString(plainText.getBytes("utf-8"), Base64.DEFAULT);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encodeString;
	}

	/**
	 * base64编码，不换行
	 * 
	 * @param encodeString
	 *            需要被编码的字符串
	 * @return 编码后的字符串
	 */
	public static String encodeBase64String(String encodeString) {
		String plainText = null;
		if (encodeString != null) {
			try {
				// NO_WRAP keeps the result on one line with no trailing newline; null input
				// returns null.
				plainText = Base64.encodeToString(encodeString.getBytes("utf-8"), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return plainText;
	}

	/**
	 * Id is "a" plus a source tag and value, tried in order: wifi MAC (not the fixed
	 * 02:00:00:00:00:00 that current platforms return instead), IMEI, SIM serial, then a random UUID.
	 */
	public static String getDeviceId(Context context) {
		// Each id is "a", then a tag for its source, then the value, so MAC m yields "awifi" + m
		// and IMEI n yields "aimei" + n.
		StringBuilder deviceId = new StringBuilder();
		deviceId.append("a");
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String wifiMac = wifi.getConnectionInfo().getMacAddress();
			if (!StringUtils.isEmpty(wifiMac) && !"02:00:00:00:00:00".equals(wifiMac)) {
				deviceId.append("wifi");
				deviceId.append(wifiMac);
				Log.e("getDeviceId : ", deviceId.toString());
				return deviceId.toString();
			}
			// A later source is tried only when the earlier ones were empty; any call that throws
			// lands in the catch, which falls back to a UUID.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
			if (!StringUtils.isEmpty(imei)) {
				deviceId.append("imei");
				deviceId.append(imei);
				Log.e("getDeviceId : ", deviceId.toString());
				return deviceId.toString();
			}
			String sn = telephonyManager.getSimSerialNumber();
			if (!StringUtils.isEmpty(sn)) {
				deviceId.append("sn");
				deviceId.append(sn);
				Log.e("getDeviceId : ", deviceId.toString());
				return deviceId.toString();
			}
			// getUUID is random on each call, so an id from this fallback changes every time.
			final String id = getUUID(context);
			if (!StringUtils.isEmpty(id)) {
				deviceId.append("id");
				deviceId.append(id);
				Log.e("getDeviceId : ", deviceId.toString());
				return deviceId.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Only the leading "a" is in the builder here, because each source appends just before
			// it returns, so the result is "aid" plus a random UUID.
			deviceId.append("id").append(getUUID(context));
		}
		Log.e("getDeviceId : ", deviceId.toString());
		return deviceId.toString();
	}

	public static String getUUID(final Context context) {
		// The context is unused; each call returns a new random 36-character UUID string.
		return UUID.randomUUID().toString();
	}

	public static String getDeviceName() {
		return android.os.Build.BRAND + android.os.Build.MODEL;
	}

	/**
	 * 
	 * 打开，关闭蓝牙功能
	 */
	public static void setBluetoothOnOff(boolean isOn) {
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter != null) {
			if (!isOn) {
				// Discovery is cancelled before disabling; with no adapter the call does nothing.
				if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
				}
				mBluetoothAdapter.disable();
			} else {
				mBluetoothAdapter.enable();
			}
		}
	}

	/**
	 * 
	 * 获取蓝牙功能状态
	 */
	public static boolean getBluetoothState() {
		boolean result = false;
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter != null) {
			// Only STATE_ON counts as on; the turning-on, turning-off and off states, and a
			// missing adapter, all give false.
			switch (mBluetoothAdapter.getState()) {
			case BluetoothAdapter.STATE_ON:
				result = true;
				break;
			default:
				break;
			}
		}
		return result;
	}

}
