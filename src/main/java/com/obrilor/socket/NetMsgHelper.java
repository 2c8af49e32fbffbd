package com.obrilor.socket;

import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceStruct;

public final class NetMsgHelper {

    private NetMsgHelper() {
    }

    /**
     * Decodes a received byte payload into the given JceStruct in place, reading strings as UTF-8
     * through a JceInputStream.
     */
    public static void readDataFromByte(byte[] bout, JceStruct struct) {
        JceInputStream jis = new JceInputStream(bout);
        jis.setServerEncoding("utf-8");
        struct.readFrom(jis);
    }

}
