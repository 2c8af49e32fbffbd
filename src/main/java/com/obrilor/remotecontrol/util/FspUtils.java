package com.obrilor.remotecontrol.util;

import android.text.TextUtils;

/**
 * Splits the short videos' fsp:// addresses, "fsp://&lt;media id&gt;|&lt;hash&gt;[|...][?query]": the body is
 * the address without its query, the hash is the body's second '|'-separated field.
 */
public class FspUtils {

    public static String getFspBody(String fspUrl) {
        if (TextUtils.isEmpty(fspUrl)) {
            return "";
        }
        int query = fspUrl.indexOf('?');
        return query >= 0 ? fspUrl.substring(0, query) : fspUrl;
    }

    public static String getFspHash(String fspBody) {
        if (TextUtils.isEmpty(fspBody)) {
            return "";
        }
        String[] fields = fspBody.split("\\|");
        return fields.length > 1 ? fields[1] : "";
    }
}
