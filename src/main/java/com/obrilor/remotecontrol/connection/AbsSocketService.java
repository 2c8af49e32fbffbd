/*
 * Frames traffic over a pair of byte streams, using a reader thread and a writer handler that
 * share the state field and the status handler. ReadThread loops reading an int id, an
 * unsigned-short length and that many payload bytes, then posts each frame to the dispatcher's UI
 * handler as what 7. write() queues a message on WriteHandler only while state is 3. The writer's
 * looper thread then sends what 1 as one command frame, or what 2 as a file sent in chunks with a
 * progress post after each. A read failure is reported once to the status handler as what 10, a
 * write failure as what 12.
 */
package com.obrilor.remotecontrol.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.broadcast.ConnectTarget;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.f.DownloadInfo;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Title: AbsSocketService.java
 * @Description: AbsSocketService
 *
 */
public abstract class AbsSocketService
{
    private final static String TAG = "AbsSocketService";

    /**
     * STATE_ALT_CONNECTING and STATE_ALT_CONNECTED reuse the values 2 and 3 of STATE_CONNECTING
     * and STATE_CONNECTED, so a receiver of the state message sees the same number for either
     * name.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_LISTENING = 1;
    public static final int STATE_ALT_CONNECTING = 2;
    public static final int STATE_ALT_CONNECTED = 3;

    /**
     * Chunk size for file reads; each chunk's length goes out through writeShort and the reader
     * takes it back with readUnsignedShort, and 32768 lies within that 0 to 65535 range.
     */
    protected static final int BUFFER_SIZE = 32 * 1024;

    /**
     * Status handler supplied by the subclass; when it is null, setState and every notify method
     * skip sending.
     */
    protected Handler handler = null;
    /**
     * Last value passed to setState; write() compares it to STATE_ALT_CONNECTED before queuing
     * anything.
     */
    protected int state = STATE_NONE;

    /**
     * Replaced on each connection; BluetoothNetSocket shuts down the previous reader and writer
     * before creating new ones.
     */
    protected ReadThread readThread;
    protected WriteHandler writeHandler;

    protected AbsSocketService(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * read thread
     *
     */
    public class ReadThread extends Thread
    {
        /**
         * Closed and cleared by shutdown, which makes a read blocked in run() throw and end the
         * loop.
         */
        private DataInputStream inputStream = null;

        /**
         * Cleared by shutdown, but a read that is already blocked is released only by the stream
         * close.
         */
        private AtomicBoolean running = new AtomicBoolean(false);

        /**
         * Cleared just before the first notice, so each reader sends what 10 at most once.
         */
        private boolean reportErrors = true;

        public ReadThread(DataInputStream inputStream)
        {
            this.inputStream = inputStream;
            reportErrors = true;
        }

        private void setReportErrors(boolean reportErrors)
        {
            this.reportErrors = reportErrors;
        }

        /**
         * Clearing running and closing the stream end the loop, either at the next check or by
         * making the pending read throw; that exception still sends what 10, since reportErrors is
         * not touched here. An IOException from close is ignored.
         */
        public void shutdown()
        {
            try
            {
                running.set(false);
                if (inputStream != null)
                {
                    inputStream.close();
                    inputStream = null;
                }
            }
            catch (IOException e)
            {
            }
        }

        /**
         * Each frame is a 4-byte big-endian id, a 2-byte unsigned length and the payload; for
         * example 00 00 00 01 00 03 followed by three bytes becomes msgId 1 with a 3-byte buffer
         * posted as what 7. A zero length consumes only the header and posts nothing.
         */
        @Override
        public void run()
        {
            DebugLog.traceLog("BEGIN ReadThread");
            running.set(true);
            int msgId = 0;
            while (running.get())
            {
                try
                {
                    msgId = inputStream.readInt();
                    int length = inputStream.readUnsignedShort();
                    if (length > 0)
                    {
                        byte[] buffer = new byte[length];
                        inputStream.readFully(buffer, 0, length);

                        // received message
                        postToUi(7, msgId, buffer);
                    }
                }
                catch (Exception e)
                {
                    // when peer is closed, will except here.
                    if (reportErrors)
                    {
                        // Any exception, including end of stream from a closed peer or the close
                        // done by shutdown, ends the loop after this single notice.
                        setReportErrors(false);
                        notifyConnectionLost(); // Don't set state here.
                    }
                    break;
                }
            }
        }
    }

    /**
     * Write thread
     *
     */
    public class WriteHandler extends Handler
    {
        /**
         * Written only on the looper thread inside handleMessage; shutdown closes it from the
         * caller's thread.
         */
        private DataOutputStream outputStream = null;

        /**
         * Set at construction so messages queued right away are handled; once shutdown clears it,
         * pending and later messages return without writing.
         */
        private AtomicBoolean running = new AtomicBoolean(false);

        private boolean reportErrors = true;

        /**
         * The looper must belong to a running thread; every write then happens there one message
         * at a time, so frames never interleave.
         */
        public WriteHandler(DataOutputStream outputStream, Looper looper)
        {
            super(looper);

            this.outputStream = outputStream;
            running.set(true);
            reportErrors = true;
        }

        /**
         * Drops queued messages, asks the looper to quit, then closes the stream. A file loop
         * already running stops at its next running check, or on the failed write to the closed
         * stream, which sends what 12 once.
         */
        public void shutdown()
        {
            try
            {
                removeCallbacksAndMessages(null);
                getLooper().quit();

                running.set(false);

                if (outputStream != null)
                {
                    outputStream.close();
                    outputStream = null;
                }
            }
            catch (IOException e)
            {
            }
        }

        public void setReportErrors(boolean reportErrors)
        {
            this.reportErrors = reportErrors;
        }

        /**
         * what 1 writes msg.obj as a single frame with id 1; what 2 streams the file described by
         * msg.obj; any other what is ignored. Both frames use the id, length, payload layout that
         * ReadThread parses.
         */
        @Override
        public void handleMessage(Message msg)
        {
            if (!running.get())
            {
                return;
            }

            switch (msg.what)
            {
                // operation code packet
                case 1:
                    try
                    {
                        // The frame goes out as id 1, a 16-bit length and the payload, and is
                        // flushed so it leaves at once; what 13 with arg1 -1 then reaches the UI
                        // handler.
                        byte[] writeBuf = (byte[])msg.obj;
                        outputStream.writeInt(1);
                        outputStream.writeShort(writeBuf.length);
                        outputStream.write(writeBuf, 0, writeBuf.length);
                        outputStream.flush();
                        // command sent
                        postToUi(13, -1, null);
                    }
                    catch (Exception e)
                    {
                        // Only the first failure for this handler is reported, as what 12 with
                        // arg1 1; later failures stay silent unless setReportErrors(true) is
                        // called.
                        if (reportErrors)
                        {
                            setReportErrors(false);
                            notifyTransError(1);
                        }
                    }
                    return;
                // file transfer packet
                case 2:
                    InputStream inputStream = null;
                    try
                    {
                        DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                        // A null info or an empty file name returns without sending anything or
                        // reporting an error.
                        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getFileName()))
                        {
                            return;
                        }

                        // Byte offset to resume from, also advanced per chunk as the running total
                        // used for progress.
                        long startLen = downloadInfo.getStartLen();

                        // Android Q及以上通过URI读取文件
                        if (CommonUtils.isAndroidQOrLater())
                        {
                            inputStream = FunApplication.getContext().getContentResolver()
                                    .openInputStream(downloadInfo.getFilePath());
                        }
                        else
                        {
                            // Before Android Q the URI's path string is opened as a plain file.
                            inputStream = new FileInputStream(downloadInfo.getFilePath().getPath());
                        }
                        // A null stream reports what 12 with arg1 2 whatever reportErrors holds.
                        if (null == inputStream)
                        {
                            notifyTransError(2);
                            return;
                        }

                        long fileLen = downloadInfo.getLen();

                        // The bytes before startLen are skipped so the transfer resumes at that
                        // offset.
                        inputStream.skip(startLen);

                        byte[] writeBuf = new byte[BUFFER_SIZE];

                        // Each pass sends one chunk of up to 32768 bytes as a frame with id 2 and
                        // posts progress; the loop ends at end of file or when shutdown clears
                        // running.
                        while (running.get())
                        {
                            int bufLen = inputStream.read(writeBuf, 0, writeBuf.length);
                            if (bufLen == -1)
                            {
                                break;
                            }

                            outputStream.writeInt(2);
                            outputStream.writeShort(bufLen);
                            outputStream.write(writeBuf, 0, bufLen);
                            outputStream.flush();
                            startLen += bufLen;

                            // Percent of fileLen sent so far, capped at 100; with fileLen 100000
                            // and startLen 0, the first 32768-byte chunk gives 3276800 / 100000 =
                            // 32. A fileLen of 0 throws ArithmeticException, which the catch
                            // reports as a transfer error.
                            long sendPercent = (startLen * 100L) / fileLen;

                            DownloadInfo progressInfo = new DownloadInfo();
                            progressInfo.setUpPercent(String.valueOf((sendPercent <= 100L) ? sendPercent : 100L));

                            // file progress
                            postToUi(9, 2, progressInfo);
                        }
                        inputStream.close();
                    }
                    catch (Exception e)
                    {
                        // when peer is closed, will except here.
                        if (reportErrors)
                        {
                            setReportErrors(false);
                            notifyTransError(2);
                        }
                    }
                    finally
                    {
                        // Runs on every exit path, including the early returns and exceptions, so
                        // the file stream is released even when sending fails.
                        FileUtils.closeQuietly(inputStream);
                    }
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * BluetoothNetSocket implements this with a background connect, so the call returns before the
     * link is up and the outcome arrives on the status handler.
     */
    abstract public void connect( ConnectTarget device);

    abstract public void disconnect();

    /**
     * Protected so subclasses can report setup failures as what 11; like the other notify methods
     * it leaves state unchanged.
     */
    protected void notifyConnectionFailed()
    {
        DebugLog.debugLog("connectionFailed");
        if (handler == null)
        {
            return;
        }

        // Notify the status handler of the failure
        Message msg = handler.obtainMessage(11);
        handler.sendMessage(msg);
    }

    /**
     * Called only from ReadThread, when its loop fails.
     */
    private void notifyConnectionLost()
    {
        DebugLog.debugLog("connectionLost");
        if (handler == null)
        {
            return;
        }

        // Notify the status handler of the failure
        Message msg = handler.obtainMessage(10);
        handler.sendMessage(msg);
    }

    /**
     * arg1 names the failed packet type: 1 for a command frame, 2 for a file transfer.
     */
    private void notifyTransError(int packetType)
    {
        DebugLog.traceLog("handleTransError");
        if (handler == null)
        {
            return;
        }

        // Notify the status handler of the failure
        Message msg = handler.obtainMessage(12);
        msg.arg1 = packetType;
        handler.sendMessage(msg);
    }

    /**
     * what must be 1 with a byte[] or 2 with a DownloadInfo for anything to be written. Queuing
     * means the caller never blocks on the socket, and calls made while state is not 3 are dropped
     * without notice.
     */
    public void write(Object object, int what)
    {
        if (state != STATE_ALT_CONNECTED)
        {
            return;
        }

        if (writeHandler != null)
        {
            writeHandler.obtainMessage(what, object).sendToTarget();
        }
    }

    /**
     * Sends what 1 to the status handler, with arg1 as the new state and arg2 as the channel type.
     */
    protected synchronized void setState(int state, int channelType)
    {
        DebugLog.traceLog("setState() " + this.state + " -> " + state);
        // Synchronized, so the connect thread and the caller of disconnect apply their state
        // changes one at a time.
        this.state = state;

        // Pass the new state to the status handler
        if (handler != null)
        {
            handler.obtainMessage(1, this.state, channelType).sendToTarget();
        }
    }

    /**
     * arg1 carries the frame id from the reader, or -1 or 2 from the writer. Nothing is sent when
     * the dispatcher has no handler.
     */
    private synchronized void postToUi(int what, int arg1, Object obj)
    {
        // The UI handler is looked up on every call, so posts go to whichever handler the
        // dispatcher holds at that moment.
        Handler uiHandler = MessageDispatcher.getInstance().getHandler();
        if (uiHandler != null)
        {
            // arg2 is fixed at -1; obj is the payload: a byte[] from the reader, null after a
            // command frame, or a DownloadInfo carrying progress.
            uiHandler.obtainMessage(what, arg1, -1, obj).sendToTarget();
        }
    }

}
