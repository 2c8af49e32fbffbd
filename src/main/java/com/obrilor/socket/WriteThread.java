/*
 * Writes outgoing frames on the looper it is given, in the layout ReadThread parses: a 4-byte
 * type, a 2-byte length, then the bytes. AbsSocketService.sendMessage posts OP_CODE with a byte
 * array, or TRANS_FILE_CODE with a TransmitBean naming a file. Messages run in queue order, so a
 * file transfer holds back later commands until it ends. Results return through msgCallback and
 * errors through handleTransError.
 */
package com.obrilor.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.remotecontrol.data.TransmitBean;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class WriteThread extends Handler {

    private static final String TAG = "AbsSocketService";

    final AbsSocketService socketService;
    private DataOutputStream mmDataOutStream = null;

    private boolean isRunning = false;

    public WriteThread(AbsSocketService socket, DataOutputStream os, Looper looper) {
        super(looper);
        this.socketService = socket;
        this.mmDataOutStream = os;
        isRunning = true;
    }

    @Override
    public void handleMessage(Message msg) {

        // Once cancel has run, any message still delivered is dropped here.
        if (!isRunning) {
            return;
        }

        switch (msg.what) {
            // op code
            case AbsSocketService.OP_CODE: {
                try {
                    Log.d(TAG, "OP_CODE");
                    byte[] buffer = (byte[]) msg.obj;
                    Log.d(TAG, "OP_CODE buffer length:" + buffer.length);
                    // short--2
                    mmDataOutStream.writeInt(AbsSocketService.OP_CODE);
                    // The length goes out as a 2-byte short that ReadThread reads unsigned, so
                    // buffers up to 65535 bytes keep their length.
                    mmDataOutStream.writeShort(buffer.length);
                    mmDataOutStream.write(buffer, 0, buffer.length);
                    // Each frame is flushed at once; success then posts tag 13 to the current
                    // handler.
                    mmDataOutStream.flush();
                    // write success call back
                    socketService.msgCallback(13, -1, null);
                } catch (IOException e) {
                    Log.e(TAG, "Exception during write", e);
                    // 异常
                    socketService.handleTransError(AbsSocketService.OP_CODE);
                }

                break;
            }
            case AbsSocketService.TRANS_FILE_CODE: {
                try {
                    Log.d(TAG, "TRANS_FILE_CODE");
                    TransmitBean transBean = (TransmitBean) msg.obj;
                    // A null bean or an empty file name sends nothing and posts no progress.
                    if (null != transBean && !TextUtils.isEmpty(transBean.getFilename())) {
                        int intsendlen = 0;
                        long sendlen = transBean.getStartLen();
                        Log.d(TAG, "TRANS_FILE_CODE--- sendlen:" + sendlen);

                        FileInputStream fileInputStream = new FileInputStream(
                                transBean.getFilepath());
                        try {

                        long lenght = transBean.getTotalLen();
                        // Skipping startLen bytes resumes a transfer partway, and sendlen starts
                        // there, so the percentages count the skipped part as already sent.
                        fileInputStream.skip(sendlen);

                        // Chunks are 32768 bytes at most, which fits the 2-byte length field.
                        byte[] temp = new byte[AbsSocketService.MAX_PACKAGE_SIZE];
                        while (isRunning) {
                            intsendlen = fileInputStream.read(temp, 0,
                                    AbsSocketService.MAX_PACKAGE_SIZE);
                            if (intsendlen == -1) {
                                break;
                            }
                            Log.d(TAG, "TRANS_FILE_CODE--- size:" + intsendlen);

                            mmDataOutStream.writeInt(AbsSocketService.TRANS_FILE_CODE);
                            mmDataOutStream.writeShort(intsendlen);
                            mmDataOutStream.write(temp, 0, intsendlen);
                            mmDataOutStream.flush();
                            // Progress is posted after every chunk: a 100000-byte file sent from
                            // offset 0 goes out as 32768, 32768, 32768 and 1696 bytes and reports
                            // 32, 65, 98 and 100; a total length of 0 makes the division throw,
                            // which is reported as a transfer error.
                            sendlen += intsendlen;
                            // 计算百分比
                            long percent = sendlen * 100 / lenght;
                            TransmitBean bean = new TransmitBean();
                            if (percent > 100) {
                                percent = 100;
                            }
                            bean.setUppercent(String.valueOf(percent));
                            // 传输文件的解析，无需请求码，使用连接码
                            socketService.msgCallback(9, AbsSocketService.TRANS_FILE_CODE, bean);
                        }

                        } finally {
                            fileInputStream.close();
                        }
                    }
                    Log.d(TAG, "TRANS_FILE_CODE--- finish");

                } catch (Exception e) {
                    // Any failure here, including a missing file or an object of the wrong type,
                    // is reported to handleTransError as TRANS_FILE_CODE.
                    Log.e(TAG, "Exception during write", e);
                    // 异常
                    socketService.handleTransError(AbsSocketService.TRANS_FILE_CODE);
                }
                break;
            }
            default:
                break;
        }
    }

    public void cancel() {
        try {
            // Clearing the flag first stops queued messages and a running file loop; quitting the
            // looper then ends the thread behind this handler.
            isRunning = false;
            if (mmDataOutStream != null) {
                mmDataOutStream.close();
                mmDataOutStream = null;
            }
            getLooper().quit();
        } catch (IOException e) {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }

}
