package com.obrilor.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.ConnectedDeviceInfo;
import com.obrilor.remotecontrol.protocol.RemoteControlPackage;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.protocol.RequestTransVoice;
import com.obrilor.remotecontrol.protocol.TBasicInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The TAF/JCE encoding: exact bytes of each type, and round trips of the protocol structs. */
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

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void numbersUseTheSmallestTypeAndTagNibble() {
        JceOutputStream os = out();
        os.write(0, 0);                 // ZERO_TAG
        os.write(-5, 1);                // BYTE
        os.write((short) 300, 2);       // SHORT
        os.write(70000, 3);             // INT
        os.write(1L << 40, 4);          // LONG
        os.write(true, 5);              // boolean as BYTE 1
        os.write(7, 20);                // tag >= 15: extra tag byte
        assertArrayEquals(bytes(0x0C, 0x10, 0xFB, 0x21, 0x01, 0x2C, 0x32, 0x00, 0x01, 0x11, 0x70,
                0x43, 0, 0, 0x01, 0, 0, 0, 0, 0, 0x50, 0x01, 0xF0, 20, 7), os.toByteArray());

        JceInputStream is = in(os.toByteArray());
        assertEquals(0, is.read(9, 0, true));
        assertEquals(-5, is.read(0, 1, true));
        assertEquals((short) 300, is.read((short) 0, 2, true));
        assertEquals(70000, is.read(0, 3, true));
        assertEquals(1L << 40, is.read(0L, 4, true));
        assertTrue(is.read(false, 5, true));
        assertEquals(9, is.read(9, 6, false));   // absent optional keeps the given value
        assertEquals(7L, is.read(0L, 20, true)); // a narrow value widens on read
    }

    private static String text(int length) {
        char[] c = new char[length];
        Arrays.fill(c, 'x');
        return new String(c);
    }

    @Test
    public void stringsAndBytes() {
        JceOutputStream os = out();
        os.write("é", 0);
        os.write(text(255), 1);
        os.write(text(256), 2);
        os.write(bytes(1, 2, 3), 3);
        byte[] b = os.toByteArray();
        assertArrayEquals(bytes(0x06, 2, 0xC3, 0xA9), Arrays.copyOf(b, 4));             // STRING1, UTF-8
        assertArrayEquals(bytes(0x16, 0xFF, 'x'), Arrays.copyOfRange(b, 4, 7));          // STRING1 up to 255
        assertArrayEquals(bytes(0x27, 0, 0, 0x01, 0x00), Arrays.copyOfRange(b, 261, 266)); // STRING4
        assertArrayEquals(bytes(0x3D, 0x00, 0x00, 3, 1, 2, 3), Arrays.copyOfRange(b, 522, b.length));

        JceInputStream is = in(b);
        assertEquals("é", is.readString(0, true));
        assertEquals(text(255), is.readString(1, true));
        assertEquals(text(256), is.readString(2, true));
        assertArrayEquals(bytes(1, 2, 3), is.read(new byte[1], 3, true));
        assertNull(is.readString(4, false));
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

    @Test
    public void longBytesAndOptionalFields() {
        RequestTransVoice voice = new RequestTransVoice("", 1L << 33, bytes(0, 0x7F, 0x80, 0xFF));
        JceOutputStream os = out();
        voice.writeTo(os);
        RequestTransVoice v = new RequestTransVoice();
        v.readFrom(in(os.toByteArray()));
        assertEquals(voice, v);

        RequestPlayingMedia media = new RequestPlayingMedia(1, "m", "2", "name", "vip", "e", true);
        os = out();
        media.writeTo(os);
        RequestPlayingMedia m = new RequestPlayingMedia();
        m.readFrom(in(os.toByteArray()));
        assertEquals(media, m);
        assertTrue(m.newAction);
    }

    @Test
    public void listOfStructsAndSkippedFields() {
        BasicInfo a = new BasicInfo("a", "", "", "", "", "tv a", "192.0.2.1", "", "", "", 0, 0);
        BasicInfo b = new BasicInfo("b", "", "", "", "", "tv b", "192.0.2.2", "", "", "", 1, 9000);
        ConnectedDeviceInfo list = new ConnectedDeviceInfo(new ArrayList<>(Arrays.asList(a, b)));
        JceOutputStream os = out();
        list.writeTo(os);
        os.write(list, 1); // a nested struct after the list, skipped below
        os.write(42, 2);
        JceInputStream is = in(os.toByteArray());
        ConnectedDeviceInfo back = new ConnectedDeviceInfo();
        back.readFrom(is);
        assertEquals(list, back);
        assertEquals(42, is.read(0, 2, true));

        // An older reader without tag 11 ignores the extra field.
        os = out();
        b.writeTo(os);
        TBasicInfo old = new TBasicInfo();
        old.readFrom(in(os.toByteArray()));
        assertEquals("tv b", old.sAlljoynServiceName);
        assertEquals(1, old.iConnectType);
    }

    @Test
    public void missingRequiredFieldFails() {
        JceOutputStream os = out();
        os.write("only tag 0", 0);
        BasicInfo info = new BasicInfo();
        try {
            info.readFrom(in(os.toByteArray()));
            fail("decoded a struct without its required tags");
        } catch (JceDecodeException expected) {
            assertEquals("only tag 0", info.brand);
        }
    }
}
