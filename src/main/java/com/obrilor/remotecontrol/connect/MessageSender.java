/*
 * A single shared sender that encodes JCE structs with JceCodec and writes them to the connection
 * ConnectManager reports as active while the state is CONNECTED. It remembers the last connection
 * written to, so closeSocket can disconnect that one on a background thread.
 */
package com.obrilor.remotecontrol.connect;

import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.CommonPackage;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.taf.jce.JceStruct;

public class MessageSender {

    private static volatile MessageSender instance = null;
    private AbsSocketService socket;
    /**
     * True while a disconnect thread runs; a second close is refused until it ends.
     */
    private boolean closing = false;

    private MessageSender() {
        closing = false;
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    instance = new MessageSender();
                }
            }
        }
        return instance;
    }

    /**
     * 发送消息，消息包装在 CommonPackage包中
     */
    public void sendRawMessage(int msgid, byte[] content) {
        // The raw bytes go in the CommonPackage json field under the inner msgid, and the whole
        // package is sent as ID_COMMON_PACKAGE with packet type 1.
        CommonPackage commonPackage = new CommonPackage();
        commonPackage.setMsgId(msgid);
        commonPackage.setJson(content);
        sendStruct(CommandCode.ID_COMMON_PACKAGE, commonPackage, 1);
    }

    /**
     * 发送消息，消息为JCE结构体
     */
    public <T extends JceStruct> void sendStruct(int msgId, T jceStructMsg, int packetType) {
        byte[] dataBytes = JceCodec.encodeRequest(msgId, jceStructMsg);
        if (dataBytes == null) {
            DebugLog.errorLog("JceMsgManager encodeJceStruct2Bytes error");
            return;
        }

        // When the state is not CONNECTED, the encoded message is dropped without a log.
        if (ConnectManager.getInstance().getConnectStatus() == ConnectionState.CONNECTED) {
            AbsSocketService active = ConnectManager.getInstance().getActiveConnection();
            synchronized (this) {
                // Stored under the lock so closeSocket sees the latest connection used for
                // writing.
                socket = active;
            }
            if (active != null) {
                active.write(dataBytes, packetType);
            } else {
                DebugLog.errorLog("sendMsg2Server error: socket is null");
            }
        }
    }

    /**
     * 关闭连接
     */
    public void closeSocket() {
        final AbsSocketService toClose;
        synchronized (this) {
            // Nothing to close if no send has stored a connection yet, or if a close is already
            // running.
            if (socket == null || closing) {
                return;
            }
            closing = true;
            toClose = socket;
        }
        new Thread() {
            @Override
            public void run() {
                toClose.disconnect();
                synchronized (MessageSender.this) {
                    // A send during the disconnect may have stored a newer connection; only the
                    // one closed here is cleared.
                    if (socket == toClose) {
                        socket = null;
                    }
                    closing = false;
                }
            }
        }.start();
    }
}
