/*
 * Singleton that links a native socket library to Java observers. executeMsg decodes incoming
 * bytes into an FPackage and posts it to a handler thread made by the constructor; that thread
 * calls notifyObservers, which hands it to each live, weakly held observer. Outgoing packets go to
 * a NativeSocketThread through sendFPackageMsg. A timer resends a heartbeat package and posts a
 * timeout once too many ticks pass without a received message. getInstance must run before
 * executeMsg or handleSocketError, since they use the handler that the constructor creates.
 */
package com.obrilor.socket;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.obrilor.Fms.FPackage;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.taf.jce.JceInputStream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SocketCommunicatorManager为SocketCommunicator的单例，主要负责与本地C代码的对接封装
 */
public final class SocketCommunicatorManager
{
    /**
     * Message what codes for a decoded packet, a socket error and a heartbeat timeout.
     */
    public final static int              HANDLE_SOCKET_MSG     = 0x00;

    public final static int              HANDLE_SOCKET_ERROR   = 0x01;

    public final static int              HANDLE_SOCKET_TIMEOUT = 0x02;

    static MsgCallbackHandler            mMsgHandler           = null;

    /**
     * 单例
     */
    private static SocketCommunicatorManager __instance         = null;

    static
    {
        // Loads the native library when the class is initialised, before any member can be used.
        System.loadLibrary("socketCommunicator");
    }

    /**
     * Closes the instance but keeps it, so getInstance later returns the same object, which needs
     * startSocketCommunicatorCenter again.
     */
    public static void destroyInstance() {
        if (__instance != null) {
            __instance.closeSocketCommunicatorCenter();
        }
    }

    /**
     * 异步执行Observers信息
     * 
     * @param b
     */
    public static void executeMsg( byte[] b) {
        // Decodes strings as UTF-8 and posts the package as the message object; resetting the
        // counter tells the heartbeat timer that data arrived.
        synchronized (sync_object) {
            DebugLog.debugLog("executeMsg");
            FPackage fp = new FPackage();
            JceInputStream inputStream = new JceInputStream(b);
            inputStream.setServerEncoding("utf-8");
            fp.readFrom(inputStream);
            Message msg = mMsgHandler.obtainMessage(SocketCommunicatorManager.HANDLE_SOCKET_MSG, fp);
            msg.sendToTarget();
            iLastReceiveTime = 0;
        }
    }

    public static SocketCommunicatorManager getInstance() {
        // Double-checked locking
        if (__instance == null) {
            // Thread safe:
            synchronized (SocketCommunicatorManager.class) {
                if (__instance == null) {
                    __instance = new SocketCommunicatorManager();
                }
            }

        }
        return __instance;
    }

    private static Object sync_object    = new Object();

    private static boolean isStoped         = false;

    public static void handleSocketError( int socket_error) {
        DebugLog.errorLog("socket_error=" + socket_error);
        
        // The error is always logged, but observers hear of it only while the center is running;
        // close sets isStoped and start clears it.
        if(!isStoped)
            mMsgHandler.obtainMessage(SocketCommunicatorManager.HANDLE_SOCKET_ERROR, null).sendToTarget();
    }

    /**
     * 观察者模式
     */
    private final List mObservers            = Collections.synchronizedList(new ArrayList());

    FPackage           mHeartPackage         = null;

    private SocketCommunicatorManager()
    {
        HandlerThread mMsgHandlerThread = new HandlerThread("EventHandler");
        mMsgHandlerThread.start();
        mMsgHandler = new MsgCallbackHandler(this, mMsgHandlerThread.getLooper());
    }

    /**
     * 发送Observers信息
     * 
     * @param msg
     */
    final void notifyObservers( Message msg) {
        // Works on a copy so callbacks may add or delete observers without disturbing the loop;
        // cleared references are removed only after it.
        List deadReferences = new ArrayList();
        List observers = new ArrayList(mObservers);

        for (Iterator it = observers.iterator(); it.hasNext();) {
            WeakReference r = (WeakReference) it.next();
            ISocketMsgCallback observer = (ISocketMsgCallback) r.get();
            if (observer != null) {
                observer.executeSocketMsg(msg);
            } else {
                deadReferences.add(r);
            }
        }
        if (deadReferences.size() > 0) {
            for (Iterator it = deadReferences.iterator(); it.hasNext();) {
                WeakReference ref = (WeakReference) it.next();
                mObservers.remove(ref);
            }
        }
    }

    private static int   iLastReceiveTime     = 0;

    private static final int HEART_DELAY_MAXTIME = 50000;
    private static final int HEART_INTERVAL_MAXTIME = 60000;
    private static final int NET_TIMEOUT_MAXTIMES = 3;
    
    private Timer        mHeartBeatTimer      = null;

    private void startHeartBeatThread() {
        if (null == mHeartBeatTimer) {
            iLastReceiveTime = 0;
            mHeartBeatTimer = new Timer();
            mHeartBeatTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Post-increment counts ticks since the last receipt. Ticks reading 0, 1 and 2
                    // send a heartbeat; the fourth without data reads 3 and posts a timeout, first
                    // at 50 + 3 × 60 = 230 s, and every later tick does too until executeMsg
                    // resets the counter.
                    int iLastReceiveTimeTmp = iLastReceiveTime++;
                    if (iLastReceiveTimeTmp >= NET_TIMEOUT_MAXTIMES) {
                        DebugLog.debugLog("time out: " + iLastReceiveTime);
                        mMsgHandler.obtainMessage(SocketCommunicatorManager.HANDLE_SOCKET_TIMEOUT, null)
                                .sendToTarget();
                    } else {
                        // With no heartbeat package set, ticks still count but send nothing;
                        // sending also does nothing until a socket thread exists.
                        if (null != mHeartPackage) {
                            sendFPackageMsg(mHeartPackage);
                        }
                    }
                }
            }, HEART_DELAY_MAXTIME, HEART_INTERVAL_MAXTIME);
        }
    }

    private synchronized void stopHeartTimer() {
        if (null != mHeartBeatTimer) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
    }

    /**
     * Observers are matched by identity, so adding one twice has no effect; the list's own lock is
     * held because iterating a synchronized list requires it.
     */
    public synchronized void addObserver( ISocketMsgCallback observer) {
        // First see if this observer has been added already...
        List observers = mObservers;
        synchronized (observers) {
            for (Iterator it = observers.iterator(); it.hasNext();) {
                WeakReference r = (WeakReference) it.next();
                if (r.get() == observer) {
                    return;
                }
            }
            mObservers.add(new WeakReference(observer));
        }
    }

    /**
     * The heartbeat package is kept, so a later startHeartBeat call can simply replace it.
     */
    public synchronized void closeSocketCommunicatorCenter() {
        isStoped = true;
        stopHeartTimer();

        if (mSocketThread != null) {
            mSocketThread.shutdown();
            mSocketThread = null;
        }
    }

    public synchronized void deleteObserver( ISocketMsgCallback observer) {
        List observers = mObservers;
        synchronized (observers) {
            for (Iterator it = observers.iterator(); it.hasNext();) {
                WeakReference r = (WeakReference) it.next();
                // Returning right after the removal avoids continuing to iterate a list that has
                // just changed.
                if (r.get() == observer) {
                    mObservers.remove(r);
                    return;
                }
            }
        }
    }

    private NativeSocketThread mSocketThread = null;

    public synchronized void sendFPackageMsg( FPackage fp) {
        if (mSocketThread != null) {
            mSocketThread.enqueuePacket(fp);
        }
    }

    /**
     * Stores a clone of the package; if the timer is already running, only the package changes and
     * the schedule stays.
     */
    public synchronized void startHeartBeat( FPackage fp) {
        DebugLog.debugLog("startHeartBeat");
        mHeartPackage = (FPackage) fp.clone();
        startHeartBeatThread();
    }

    public synchronized void startSocketCommunicatorCenter( String strIP, short port) {
        // Does nothing for an empty address or while a socket thread already exists.
        if (!TextUtils.isEmpty(strIP) && null == mSocketThread) {
            mSocketThread = new NativeSocketThread(strIP, port);
            mSocketThread.start();
            
            isStoped = false;
        }
    }

}
