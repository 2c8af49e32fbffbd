/*
 * Converts between JCE structs and the bytes exchanged with the server. An outgoing struct is
 * serialized, then wrapped with a message id in a RemoteControlPackage that is serialized again.
 * encodeRequestWithLength also puts a two-byte big-endian total length in front, written by
 * writeShort. decodeResponse undoes the two layers and picks the struct class from the message id,
 * and parseCommonPackage goes one level deeper, choosing a JSON class from the id carried inside a
 * CommonPackage. The encode and decode methods set UTF-8 on every stream and return null instead
 * of throwing.
 */
package com.obrilor.remotecontrol.connect;

import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.newprotocol.BaseProtocol;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.newprotocol.RequestScreenShot;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.CommonPackage;
import com.obrilor.remotecontrol.protocol.HeartPackage;
import com.obrilor.remotecontrol.protocol.LinkTypeTip;
import com.obrilor.remotecontrol.protocol.OperCmd;
import com.obrilor.remotecontrol.protocol.RemoteControlPackage;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.protocol.RequestTransFileHead;
import com.obrilor.remotecontrol.protocol.RequestTransVoice;
import com.obrilor.remotecontrol.protocol.ResponseAppOperResult;
import com.obrilor.remotecontrol.protocol.ResponseInstallAppResult;
import com.obrilor.remotecontrol.protocol.ResponsePlayingMedia;
import com.obrilor.remotecontrol.protocol.ResponseTransFileHead;
import com.obrilor.remotecontrol.protocol.ResponseTransFinish;
import com.obrilor.remotecontrol.protocol.ResponseTransVoice;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;

public class JceCodec {

    private static String TAG = "JceMsgManager";

    /**
     * 将 short 以大端序写入 buf 的前两个字节，返回写入的字节数
     */
    public static int writeShort(byte[] buf, short s) {
        // A null buffer writes nothing and reports 0 bytes; a non-null buffer must hold at least
        // two bytes or the second store throws ArrayIndexOutOfBoundsException.
        if (buf == null) {
            return 0;
        }
        // High byte first: for s = 0x0120, buf[0] becomes 0x01 and buf[1] becomes 0x20. Masking
        // after the int promotion also handles negative shorts, e.g. -2 gives 0xFF then 0xFE.
        buf[0] = (byte) ((s & 0xFF00) >> 8);
        buf[1] = (byte) (s & 0xFF);
        return 2;
    }

    /**
     * 解析服务器端返回的结果
     */
    public static Object[] decodeResponse(byte[] bytes) {
        // Stays null when the outer package has no body, so that case, an unknown id and any
        // exception all give null.
        Object[] objs = null;
        try {
            // First layer: the outer envelope carrying msgId and the still-encoded msgBody bytes.
            RemoteControlPackage remoteControlPackage = new RemoteControlPackage();
            JceInputStream jceInputStream = new JceInputStream(bytes);
            jceInputStream.setServerEncoding("utf-8");
            remoteControlPackage.readFrom(jceInputStream);

            if (remoteControlPackage.msgBody != null) {
                // Element 0 holds the message id and element 1 the struct decoded from the body,
                // so the id tells which class element 1 has.
                objs = new Object[2];
                objs[0] = remoteControlPackage.msgId;
                // Second layer: the body is its own JCE stream, read from its start with the same
                // UTF-8 setting as the envelope.
                JceInputStream jisMsg = new JceInputStream(remoteControlPackage.msgBody);
                jisMsg.setServerEncoding("utf-8");
                // Each handled id maps to one struct class; for example a msgId of
                // ID_HEART_PACKAGE comes back as {msgId, HeartPackage}.
                switch (remoteControlPackage.msgId) {
                    case CommandCode.ID_OPERCODE:
                        OperCmd operCmd = new OperCmd();
                        operCmd.readFrom(jisMsg);
                        objs[1] = operCmd;
                        break;
                    case CommandCode.ID_COLLECTINFO:
                        BasicInfo basicInfo = new BasicInfo();
                        basicInfo.readFrom(jisMsg);
                        objs[1] = basicInfo;
                        break;
                    case CommandCode.ID_TRANS_FILE_HEAD_SYN:
                        RequestTransFileHead requestTransFileHead = new RequestTransFileHead();
                        requestTransFileHead.readFrom(jisMsg);
                        objs[1] = requestTransFileHead;
                        break;
                    case CommandCode.ID_TRANS_FILE_HEAD_ACK:
                        ResponseTransFileHead responseTransFileHead = new ResponseTransFileHead();
                        responseTransFileHead.readFrom(jisMsg);
                        objs[1] = responseTransFileHead;
                        break;
                    case CommandCode.ID_TRANS_FILE_FINISH_ACK:
                        ResponseTransFinish responseTransFinish = new ResponseTransFinish();
                        responseTransFinish.readFrom(jisMsg);
                        objs[1] = responseTransFinish;
                        break;
                    case CommandCode.ID_INSTALL_APP_RESULT_ACK:
                        ResponseInstallAppResult responseInstallAppResult = new ResponseInstallAppResult();
                        responseInstallAppResult.readFrom(jisMsg);
                        objs[1] = responseInstallAppResult;
                        break;
                    case CommandCode.ID_TRANS_VOICE_SYN:
                        RequestTransVoice requestTransVoice = new RequestTransVoice();
                        requestTransVoice.readFrom(jisMsg);
                        objs[1] = requestTransVoice;
                        break;
                    case CommandCode.ID_TRANS_VOICE_FINISH_ACK:
                        ResponseTransVoice responseTransVoice = new ResponseTransVoice();
                        responseTransVoice.readFrom(jisMsg);
                        objs[1] = responseTransVoice;
                        break;
                    case CommandCode.ID_CONNECT_RSP:
                        LinkTypeTip linkTypeTip = new LinkTypeTip();
                        linkTypeTip.readFrom(jisMsg);
                        objs[1] = linkTypeTip;
                        break;
                    case CommandCode.ID_HEART_PACKAGE:
                        HeartPackage heartPackage = new HeartPackage();
                        heartPackage.readFrom(jisMsg);
                        objs[1] = heartPackage;
                        break;
                    case CommandCode.ID_PLAYING_SYN:
                        RequestPlayingMedia requestPlayingMedia = new RequestPlayingMedia();
                        requestPlayingMedia.readFrom(jisMsg);
                        objs[1] = requestPlayingMedia;
                        break;
                    case CommandCode.ID_PLAYING_ACK:
                        ResponsePlayingMedia responsePlayingMedia = new ResponsePlayingMedia();
                        responsePlayingMedia.readFrom(jisMsg);
                        objs[1] = responsePlayingMedia;
                        break;
                    // The CommonPackage is returned with its inner payload still as JSON bytes;
                    // parseCommonPackage turns that into a typed object.
                    case CommandCode.ID_COMMON_PACKAGE:
                        CommonPackage commonPackage = new CommonPackage();
                        commonPackage.readFrom(jisMsg);
                        objs[1] = commonPackage;
                        break;
                    case CommandCode.ID_APP_OPERATION_RESULT_ACK:
                        ResponseAppOperResult responseAppOperResult = new ResponseAppOperResult();
                        responseAppOperResult.readFrom(jisMsg);
                        objs[1] = responseAppOperResult;
                        break;
                    default:
                        // An id with no case drops the half-filled array, so the result is null
                        // rather than an array whose element 1 is null.
                        objs = null;
                        break;
                }
            }
        } catch (Exception e) {
            // Malformed bytes or any read error are printed and reported as null, the same value
            // used for an unknown id.
            e.printStackTrace();
            return null;
        }
        return objs;
    }

    /**
     * 编码发送给服务器端的数据
     */
    public static <T extends JceStruct> byte[] encodeRequest(int msgId, T packageObj) {
        // Mirror of decodeResponse: the struct is written first, then set as msgBody of a
        // RemoteControlPackage tagged with msgId and written again.
        byte[] sBuffer = null;
        try {
            JceOutputStream jceOutputStream = new JceOutputStream();
            jceOutputStream.setServerEncoding("utf-8");
            // A null packageObj throws here and is caught below, so it yields null like any other
            // encoding error.
            packageObj.writeTo(jceOutputStream);

            byte[] body = jceOutputStream.toByteArray();

            RemoteControlPackage remoteControlPackage = new RemoteControlPackage();
            remoteControlPackage.msgId = msgId;
            remoteControlPackage.msgBody = body;
            // A fresh stream is needed so the envelope bytes do not land after the body bytes
            // already in the first one.
            jceOutputStream = new JceOutputStream();
            jceOutputStream.setServerEncoding("utf-8");
            remoteControlPackage.writeTo(jceOutputStream);
            sBuffer = jceOutputStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return sBuffer;
    }

    /**
     * Same two-layer encoding as encodeRequest, then framed for a stream: the output starts with a
     * two-byte big-endian count that includes those two bytes. Returns null on any exception.
     */
    public static <T extends JceStruct> byte[] encodeRequestWithLength(int msgId, T packageObj) {
        byte[] sBuffer = null;
        try {
            JceOutputStream jceOutputStream = new JceOutputStream();
            jceOutputStream.setServerEncoding("utf-8");
            packageObj.writeTo(jceOutputStream);

            byte[] body = jceOutputStream.toByteArray();

            RemoteControlPackage remoteControlPackage = new RemoteControlPackage();
            remoteControlPackage.msgId = msgId;
            remoteControlPackage.msgBody = body;
            jceOutputStream = new JceOutputStream();
            jceOutputStream.setServerEncoding("utf-8");
            remoteControlPackage.writeTo(jceOutputStream);

            byte[] bytes = jceOutputStream.toByteArray();
            int length = bytes.length;
            // The prefix counts itself: a 30-byte envelope gives totalLength 32, so the buffer is
            // 32 bytes, starting 0x00 0x20 and followed by the envelope.
            short totalLength = (short) (length + 2);
            byte[] buffer = new byte[totalLength];
            JceCodec.writeShort(buffer, totalLength);
            // Copying from offset 2 keeps the length prefix just written intact.
            System.arraycopy(bytes, 0, buffer, 2, length);
            sBuffer = buffer;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return sBuffer;
    }

    //按消息id解析 CommonPackage 中的 json 数据
    public static Object parseCommonPackage(CommonPackage commonPackage) {
        // A null package gives null, and so does any inner id other than the three below, since
        // object starts as null and the switch has no default.
        if (commonPackage == null) {
            return null;
        }
        Object object = null;
        // The inner id of the CommonPackage, not the envelope id, picks the class the JSON bytes
        // are parsed into; for example ID_SCREEN_SHOT yields a RequestScreenShot.
        switch (commonPackage.getMsgId()) {
            case CommandCode.ID_SCREEN_SHOT:
                object = BaseProtocol.parseJson(commonPackage.getJson(), RequestScreenShot.class);
                break;
            case CommandCode.ID_DOWNLOAD_APK_ACK:
                object = BaseProtocol.parseJson(commonPackage.getJson(), ApkDownloadRes.class);
                break;
            case CommandCode.ID_COMMON_ERROR_ACK:
                object = BaseProtocol.parseJson(commonPackage.getJson(), CommonErrorRes.class);
                break;
        }
        return object;
    }
}
