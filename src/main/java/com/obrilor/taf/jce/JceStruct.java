package com.obrilor.taf.jce;

import java.io.Serializable;

/**
 * Base of every JCE (TAF) message. A struct writes each field under a numeric tag and reads it back
 * by that tag, so only the tags, not the field names, travel on the wire.
 *
 * Each field starts with a head byte: the tag in the high nibble and the type below in the low
 * nibble; a tag of 15 or more is written as 0xF in the high nibble plus one extra byte holding it.
 */
public abstract class JceStruct implements Serializable {

    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte FLOAT = 4;
    public static final byte DOUBLE = 5;
    /** String of up to 255 bytes: a one-byte length, then the bytes. */
    public static final byte STRING1 = 6;
    /** Longer string: a four-byte big-endian length, then the bytes. */
    public static final byte STRING4 = 7;
    /** Size as an int with tag 0, then key (tag 0) and value (tag 1) pairs. */
    public static final byte MAP = 8;
    /** Size as an int with tag 0, then each element with tag 0. */
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    /** A numeric field whose value is 0, with no payload. */
    public static final byte ZERO_TAG = 12;
    /** byte[]: a BYTE head with tag 0, the length as an int with tag 0, then the raw bytes. */
    public static final byte SIMPLE_LIST = 13;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
