package com.obrilor.remotecontrol.util;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request data: AES/ECB/PKCS5Padding with the UTF-8 bytes of a 16-char key, given as
 * Base64 (no line breaks); encode then URL-encodes that text (UTF-8) for sending.
 */
public class CryptoUtils {
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String UTF8_CHARSET = "UTF-8";

    /**
     * Encrypts data with key; returns the Base64 text, or null when it cannot be encrypted.
     */
    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8_CHARSET), AES_ALGORITHM));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8_CHARSET)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * URL-encodes the text (UTF-8); null stays null.
     */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, UTF8_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }
}
