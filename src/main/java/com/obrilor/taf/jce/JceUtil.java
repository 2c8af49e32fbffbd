package com.obrilor.taf.jce;

import java.util.Arrays;

/**
 * Field comparisons for the equals methods of JCE structs.
 */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    /** Two nulls are equal; lists compare their elements with equals. */
    public static boolean equals(Object l, Object r) {
        return l == null ? r == null : l.equals(r);
    }

    public static boolean equals(byte[] l, byte[] r) {
        return Arrays.equals(l, r);
    }
}
