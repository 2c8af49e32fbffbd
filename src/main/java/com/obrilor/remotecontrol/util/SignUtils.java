package com.obrilor.remotecontrol.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.obrilor.remotecontrol.FunApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing and the small device checks that sit next to it. A sign is the MD5 of the
 * request fields joined with the salt of the call, as 32 lower-case hex digits.
 */
public class SignUtils {

    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Passwords travel Base64 encoded (UTF-8, no line breaks).
     */
    public static String encodePassword(String password) {
        return password == null ? null
                : Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isEthernetConnected() {
        ConnectivityManager cm = (ConnectivityManager) FunApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo eth = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        return eth != null && eth.isConnected();
    }
}
