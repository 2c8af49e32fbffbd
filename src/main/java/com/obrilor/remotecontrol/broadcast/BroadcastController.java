/*
 * Runs two UDP threads and routes their messages to one result handler. An IpBroadcastReceiver
 * listens on port 5001, and an AskBroadcastSender sends every 5000 ms to the network's broadcast
 * address on port 5000. Both threads post to a handler on a private HandlerThread, whose
 * handleMessage forwards message 100 to resultHandler. On message 101 it stops the thread that
 * arg1 names. A failure to open a socket is reported to resultHandler as what -1.
 */
package com.obrilor.remotecontrol.broadcast;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.LogUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class BroadcastController implements Handler.Callback {
    private static final String TAG = BroadcastController.class.getSimpleName();

    private static final int DEFAULT_INTERVAL=5000;
    private IpBroadcastReceiver ipReceiver;
    private AskBroadcastSender askSender;


    private HandlerThread thread;
    private Handler handler;
    /**
     * Static, so it is shared by every instance: building a second controller redirects the
     * results of the first one as well.
     */
    private static Handler resultHandler;

    /**
     * The result handler is stored before the thread starts, so no message can be handled before
     * it is set.
     */
    public BroadcastController(Handler handler){
        resultHandler = handler;
        startThread();
    }

    /**
     * Carries only what -1, with no payload, so the receiver can't tell which socket failed.
     */
    private void notifyError(){
        if(resultHandler!=null){
            Message msg = new Message();
            msg.what=-1;
            resultHandler.sendMessage(msg);
        }
    }

    private void startThread() {
        if (thread == null) {
            thread = new HandlerThread(TAG);
            thread.start();
            // Because this object is the callback, handleMessage and the stop calls it makes run
            // on the HandlerThread, not on the broadcast threads.
            handler = new Handler(thread.getLooper(), this);
        }
    }

    private IpBroadcastReceiver createIpReceiver(int port) {
        IpBroadcastReceiver receiver = null;
        try {
            // Binds to the given port. If the port is already in use this throws a
            // SocketException, and null is returned.
            DatagramSocket ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            ds.setBroadcast(true);
            receiver = new IpBroadcastReceiver(ds,handler);
            receiver.start();
        } catch (SocketException e) {
            DebugLog.debugLog("wrong socket that receives ip");
            e.printStackTrace();
            notifyError();
        }
        return receiver;
    }

    private AskBroadcastSender createAskSender(String address, int port, int interval) {
        AskBroadcastSender sender = null;
        try {
            // The sender binds its local socket to the same port it sends to, 5000.
            DatagramSocket ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            ds.setBroadcast(true);
            sender = new AskBroadcastSender(address, port, interval, ds, handler);
            sender.start();
        } catch (SocketException e) {
            DebugLog.debugLog("wrong broadcast ip:" + e.getMessage());
            notifyError();
        }
        return sender;
    }

    /**
     * create the receiver to search the host ip address
     */
    public void startIpReceiver() {
        // A running receiver is kept, so repeated calls never try to bind 5001 twice. A receiver
        // that stopped itself is replaced.
        if (ipReceiver == null || ipReceiver.isStopped()) {
            ipReceiver = createIpReceiver(5001);
        }
    }

    /**
     * create the sender that keeps sending special ip address
     */
    public void startAskBroadcast() {
        LogUtils.writeLog(FunApplication.getContext(), "fun_connect", "startSendAskBroadCast", true);
        DebugLog.traceLog("startSendAskBroadCast");
        if (askSender == null || askSender.isStopped()) {
            InetAddress host = NetworkHelper.getBroadcastAddress(FunApplication.getContext());
            // Without a broadcast address nothing is started and no error is sent to
            // resultHandler.
            if (host != null) {
                String hostStr = host.getHostAddress();
                LogUtils.writeLog(FunApplication.getContext(), "fun_connect", "host address :" + hostStr, true);
                DebugLog.traceLog("host address :" + hostStr);
                // A null return from a failed socket leaves askSender null, so the next call tries
                // again.
                askSender = createAskSender(hostStr, 5000, DEFAULT_INTERVAL);
            }
        }
    }

    public void stopIpReceiver() {
        if (ipReceiver != null) {
            ipReceiver.shutdown();
            ipReceiver = null;
        }
    }

    public void stopAskSender() {
        if (askSender != null) {
            askSender.shutdown();
            askSender = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // device info received: forward to the result handler
            case 100: {
                if (resultHandler != null) {
                    Message resultMessage = resultHandler.obtainMessage();
                    resultMessage.what=msg.what;
                    resultMessage.obj = msg.obj;
                    resultHandler.sendMessage(resultMessage);
                }
                break;
            }
            // a broadcast thread failed: arg1 tells which one
            case 101: {
               // arg1 0 comes from both ask threads, and 3 comes from IpBroadcastReceiver. Any
               // other arg1, such as 2 from IpBroadcastSender, is ignored.
               if (msg.arg1 == 0) {
                   stopAskSender();
               } else if(msg.arg1 == 3) {
                   stopIpReceiver();
               }
               break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
