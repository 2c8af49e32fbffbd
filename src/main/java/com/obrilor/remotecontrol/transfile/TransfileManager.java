/*
 * Drives a single file push to the connected device. It sends a file header request through
 * MessageSender, waits for the server's header acknowledgment via MessageDispatcher, then opens a
 * data connection through ConnectionController and streams the body from the offset the server
 * gives. TransfileHandler is both the MessageCallback that gets decoded server replies and
 * progress on the dispatcher thread, and the Handler on this class's own looper that gets socket
 * state changes from the data connection. The volatile transferring flag makes startTransfer
 * ignore calls while a transfer is running; error reports, finishing and stopConnection clear it.
 * Listeners hear of start, progress, finish and errors with codes 300, 400 or 421.
 */
package com.obrilor.remotecontrol.transfile;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.MessageSender;
import com.obrilor.remotecontrol.connect.TbasicManager;
import com.obrilor.remotecontrol.connection.AbsSocketService;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.f.DownloadInfo;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.RequestTransFileHead;
import com.obrilor.remotecontrol.protocol.ResponseTransFileHead;
import com.obrilor.remotecontrol.protocol.ResponseTransFinish;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件传输接口
 */
public class TransfileManager {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile TransfileManager instance = null;
    private TransfileHandler handler;
    /**
     * Read and written from the caller's thread, the dispatcher thread and this handler's thread,
     * so it is volatile for visibility.
     */
    private volatile boolean transferring = false;
    private ConnectionController worker;

    /**
     * Set on this handler's thread from socket state changes; sendBody needs it together with
     * connectionReady.
     */
    private boolean isConnected = false;


    private TransfileManager() {
        worker = new ConnectionController();
        HandlerThread ht = new HandlerThread("TransfileHandler");
        ht.start();
        Looper looper = ht.getLooper();
        handler = new TransfileHandler(looper);
    }

    public static TransfileManager getInstance() {
        if (instance == null) {
            synchronized (TransfileManager.class) {
                if (instance == null) {
                    instance = new TransfileManager();
                }
            }
        }
        return instance;
    }


    /**
     * 启动文件传输
     */
    synchronized public void startTransfer(int fileType, TransfileConfig config, TransfileCallback callBack) {
        DebugLog.traceLog("transfile");
        if (isTransferring()) {
            return;
        }
        transferring = true;
        handler.clearCallbacks();
        handler.addCallback(callBack);
        handler.start(config, fileType);
        MessageDispatcher.getInstance().addCallback(handler);
    }

    public void clearCallbacks() {
        if (handler != null) {
            handler.clearCallbacks();
        }
    }

    /**
     * 停止连接
     */
    public void stopConnection() {
        // Only the data socket is closed and the flag cleared; the handler stays registered with
        // the dispatcher and its listeners remain.
        transferring = false;
        if (worker != null) {
            worker.stop();
        }
    }

    /**
     * Stops the worker's thread, unregisters and stops this handler's looper, and drops the
     * singleton so the next getInstance builds everything anew.
     */
    public void release() {
        if (worker != null) {
            worker.release();
            worker = null;
        }

        if (handler != null) {
            MessageDispatcher.getInstance().removeCallback(handler);
            handler.getLooper().quit();
            handler = null;
        }

        instance = null;

    }

    public synchronized Handler getHandler() {
        return handler;
    }

    public boolean isTransferring() {
        return transferring;
    }

    /**
     * 封装的文件传输
     */
    private class TransfileHandler extends Handler implements MessageCallback {
        /**
         * Listeners in registration order; addCallback skips nulls and duplicates.
         */
        private List<TransfileCallback> callbacks = new ArrayList<>();

        private TransfileConfig config;
        private int fileType;
        private RequestTransFileHead header;
        /**
         * Byte offset the body is sent from, taken from the header acknowledgment and used once
         * the data socket connects.
         */
        private long startPosition;
        /**
         * Set only after a successful header acknowledgment, so a socket coming up before that
         * sends nothing.
         */
        private boolean connectionReady = false;

        public TransfileHandler(Looper loop) {
            super(loop);
            DebugLog.traceLog("init TransfileHandler");
        }

        @Override
        public void onMessageReceived(Message msg) {
            switch (msg.what) {
                // 服务端消息
                case 7:
                    handleServerMessage(msg.arg2, msg.obj);
                    break;
                // 传输进度
                case 9:
                    DownloadInfo item = (DownloadInfo) msg.obj;
                    if (item != null) {
                        notifyProgress(item.getUpPercent());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            DebugLog.traceLog("handleMessage ms.what:" + type);
            switch (type) {
                // 连接状态变化
                case 1:
                    int state = msg.arg1;
                    DebugLog.traceLog("MESSAGE_STATE_CHANGE msg.arg1:" + msg.arg1);
                    switch (state) {
                        case AbsSocketService.STATE_CONNECTED:
                            isConnected = true;
                            // Body sending starts only once the data socket reports connected,
                            // from the offset saved by the header reply.
                            sendBody(startPosition);
                            break;
                        case AbsSocketService.STATE_NONE:
                        case AbsSocketService.STATE_CONNECTING:
                            isConnected = false;
                            break;
                    }
                    break;
                // 连接失败或断开
                case 10:
                case 11:
                case 12:
                    DebugLog.debugLog("MESSAGE_SOCKET_CONNECT_FAILED");
                    transferring = false;
                    notifyError(300, "");
                    break;
                default:
                    break;
            }
        }

        /**
         * 发header
         */
        public synchronized void start(TransfileConfig config, int fileType) {
            this.config = config;
            this.fileType = fileType;
            this.notifyStarted();
            sendHeadInfo();

        }

        /**
         * 发送头文件
         */
        private void sendHeadInfo() {
            DebugLog.infoLog("TransfileHandler------sendHeadInfo");
            // An unreadable Uri reports 400 and clears transferring. An exception while building
            // or sending the header is logged, reports 300 and clears transferring.
            if (config != null && StorageUtils.isUriReadable(config.getFileUri())) {
                DebugLog.infoLog("mFilePath:" + config.getFileUri());
                DebugLog.infoLog("mFileName:" + config.getFileName());
                DebugLog.infoLog("mFileLength:" + config.getFileLength());
                DebugLog.infoLog("mPackageName:" + config.getPackageName());
                try {
                    header = new RequestTransFileHead(
                            fileType,
                            config.getFileName(),
                            config.getFileLength(),
                            config.getPackageName());
                    MessageSender.getInstance().sendStruct(CommandCode.ID_TRANS_FILE_HEAD_SYN, header, 1);
                } catch (Exception e) {
                    DebugLog.debugLog(e.getMessage());
                    transferring = false;
                    notifyError(300, "");
                }
            } else {
                notifyError(400, FunApplication.getInstance().getString(R.string.file_not_exist));
                transferring = false;
            }
        }

        /**
         * 发消息体
         */
        private void sendBody(long startLen) {
            DebugLog.infoLog("TransfileHandler------sendBody");
            if (connectionReady && isConnected) {
                // If the receiver already holds the whole file, nothing is written and the
                // transfer finishes at once: with length 1000, offset 1000 finishes, while offset
                // 400 sends bytes from 400 on.
                if (startLen == config.getFileLength()) {
                    finishReceive();
                } else {
                    DebugLog.infoLog("TransfileHandler------sendBody mFileName:" + config.getFileName());
                    DownloadInfo info = new DownloadInfo();
                    info.setFileName(config.getFileName());
                    info.setFilePath(config.getFileUri());
                    info.setStartLen(startLen);
                    info.setLen(config.getFileLength());
                    // The DownloadInfo carries the name, Uri and byte range; 2 travels as arg1 and
                    // is handed to the socket's write as its type.
                    worker.send(info, 2);
                }
            }
        }

        /**
         * type is msg.arg2 as set by the dispatcher, which for common packages is the inner
         * message id.
         */
        private void handleServerMessage(int type, Object obj) {
            DebugLog.traceLog("handleServerMessage type:" + type);
            switch (type) {
                // 头信息应答
                case CommandCode.ID_TRANS_FILE_HEAD_ACK:
                    ResponseTransFileHead responseInfo = (ResponseTransFileHead) obj;
                    receiveHeadInfo(responseInfo);
                    break;
                // 传输完成应答
                case CommandCode.ID_TRANS_FILE_FINISH_ACK:
                    ResponseTransFinish resp = (ResponseTransFinish) obj;
                    if (resp != null) {
                        finishReceive();
                    }
                    break;
                // 通用错误
                case CommandCode.ID_COMMON_ERROR_ACK:
                    CommonErrorRes res = (CommonErrorRes) obj;
                    if (res != null) {
                        int code = res.getErrorCode();
                        int msgId = res.getMsgId();
                        // Only a no-function error for the header request aborts with 421; any
                        // other common error is ignored here.
                        if (CommonErrorRes.ERR_NO_FUNCTION == code && CommandCode.ID_TRANS_FILE_HEAD_SYN == msgId) {
                            transferring = false;
                            notifyError(421, UiUtils.getStringRes(R.string.unsupport_transfer_file));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private void receiveHeadInfo(ResponseTransFileHead responseInfo) {
            // Replies for a different fileType are ignored and leave this transfer untouched.
            if (responseInfo != null && responseInfo.getFileType() == fileType) {
                int err = responseInfo.getErrorCode();
                String errMsg = "";
                DebugLog.traceLog("receiveHeadInfo error code:" + err);
                // Codes 401 to 405 pick a message; any other nonzero code leaves errMsg empty but
                // still fails below.
                if (err == 401) {
                    errMsg = FunApplication.getInstance().getString(R.string.file_info_error);
                } else if (err == 402) {
                    errMsg = FunApplication.getInstance().getString(R.string.sd_card_not_exist);
                } else if (err == 403) {
                    errMsg = FunApplication.getInstance().getString(R.string.sd_card_space_not_enough);
                } else if (err == 404) {
                    errMsg = FunApplication.getInstance().getString(R.string.create_file_failed);
                } else if (err == 405) {
                    errMsg = FunApplication.getInstance().getString(R.string.tv_forbidden_install);
                } else if (err == 0) {
                    //获取端口号
                    int port = responseInfo.getPort();
                    startPosition = responseInfo.getStartPos();
                    // On Android Q or later the resume offset is forced to 0, so the whole file is
                    // sent again.
                    if (CommonUtils.isAndroidQOrLater()) {
                        startPosition = 0;
                    }
                    DebugLog.traceLog("mStartPosition:" + startPosition);
                    DebugLog.traceLog("listen port:" + port);
                    connectionReady = true;
                    // Passing this handler routes the data socket's state changes to
                    // handleMessage, and startConnection closes any earlier data socket first.
                    worker.startConnection(handler, port);
                    notifyFileInfo();
                }


                if (err != 0) {
                    FunApplication.getInstance().postToast(errMsg);
                    transferring = false;
                    // Every header rejection reaches listeners as code 300, with the server's code
                    // reflected only in the text; a toast is shown as well.
                    notifyError(300, errMsg);
                }
            }
        }

        private void notifyFileInfo() {
            DebugLog.debugLog(header.fileName);
            // An unfinished task is recorded only for fileType 257 before Android Q, where resume
            // offsets from the server are still honoured.
            if (header != null && fileType == 257 && !CommonUtils.isAndroidQOrLater()) {
                TbasicManager.getInstance().addUnfinishedTask(fileType, config.getFileName(), config.getFileUri().getPath(), config.getFileLength(), config.getPackageName());
            }
        }

        /**
         * 收到发送完成
         */
        private void finishReceive() {
            DebugLog.traceLog("TransfileHandler------receivedFinish");
            transferring = false;
            notifyFinished();
            // Clearing header drops the request from the finished transfer.
            header = null;
        }

        private void notifyProgress(String progress) {
            for (TransfileCallback callback : callbacks) {
                callback.onProgress(progress);
            }
        }

        /**
         * 传输完成
         */
        private void notifyFinished() {
            for (TransfileCallback callback : callbacks) {
                callback.onTransferFinish();
            }
        }

        /**
         * 发生错误的时候
         */
        private void notifyError(int error, String msg) {
            for (TransfileCallback callback : callbacks) {
                callback.onTransferError(error, msg);
            }
        }

        /**
         * 开始传输
         */
        private void notifyStarted() {
            for (TransfileCallback callback : callbacks) {
                callback.onTransferStart();
            }
        }

        public void addCallback(TransfileCallback callback) {
            if (callback != null) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        public void clearCallbacks() {
            if (callbacks != null) {
                callbacks.clear();
            }
        }
    }
}
