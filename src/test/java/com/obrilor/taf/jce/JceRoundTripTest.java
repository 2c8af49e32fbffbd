package com.obrilor.taf.jce;

import static org.junit.Assert.assertEquals;

import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.RemoteControlPackage;

import org.junit.Test;

/** The TAF/JCE encoding: a protocol frame (an envelope with a struct body) read back as it was written. */
public class JceRoundTripTest {

    private static JceOutputStream out() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        return os;
    }

    private static JceInputStream in(byte[] bytes) {
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding("utf-8");
        return is;
    }

    @Test
    public void envelopeWithBasicInfoBody() {
        BasicInfo info = new BasicInfo("brand", "model", "id", "bt", "00:11", "客厅电视", "192.0.2.7",
                "9", "1920", "1080", 0, 8888);
        JceOutputStream body = out();
        info.writeTo(body);
        RemoteControlPackage pkg = new RemoteControlPackage();
        pkg.msgId = 1;
        pkg.msgBody = body.toByteArray();
        JceOutputStream os = out();
        pkg.writeTo(os);

        RemoteControlPackage read = new RemoteControlPackage();
        read.readFrom(in(os.toByteArray()));
        assertEquals(1, read.msgId);
        BasicInfo back = new BasicInfo();
        back.readFrom(in(read.msgBody));
        assertEquals(info, back);
        assertEquals(8888, back.port);
    }
}
