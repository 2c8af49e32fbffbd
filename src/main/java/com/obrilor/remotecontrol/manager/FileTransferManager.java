/*
 * Process-wide singleton that runs one file transfer at a time on its own background thread. The
 * constructor starts a HandlerThread and binds a TransfileHandler to its looper. transfile loads
 * that handler with a callback and file info, then registers it with StatusHandlerManager so it
 * receives status messages. closeTransferFile ends a transfer, and destroyInstance tears down the
 * socket, the handler and the thread.
 */
package com.obrilor.remotecontrol.manager;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrilor.remotecontrol.callback.TransferCallback;
import com.obrilor.remotecontrol.utils.DebugLog;

/**
 * 文件传输管理器（单例）
 */
public class FileTransferManager
{

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile FileTransferManager __instance = null;

    /** 文件传输socket */
    static TransferSocket mSocket;
    /** 是否正在传输 */
    boolean mIsTransfering;
    /** 是否已连接 */
    boolean mIsConnected;
    TransfileHandler mTransfileHandler;

    /**
     * 单例模式，构造出文件传输器
     */
    private FileTransferManager()
    {
        mIsTransfering = false;
        mIsConnected = false;
        // 构造TransferSocket
        mSocket = new TransferSocket();
        // 创建Transfile多线程
        HandlerThread ht = new HandlerThread("TransfileHandler");
        // The thread must be started before getLooper, which waits until the looper exists.
        ht.start();
        // 构造TransfileHandler
        mTransfileHandler = new TransfileHandler(this, ht.getLooper());
    }

    /**
     * 得到FileTransferManager实例
     *
     * @return FileTransferManager实例
     */
    public static FileTransferManager getInstance()
    {

        if (__instance == null)
        {
            synchronized (FileTransferManager.class)
            {
                // Checked again inside the lock, because two threads can both pass the outer
                // check.
                if (__instance == null)
                {
                    __instance = new FileTransferManager();
                }
            }
        }

        return __instance;

    }

    /**
     * 清除回调
     */
    public void clearCallbacks()
    {
        if (mTransfileHandler != null)
        {
            mTransfileHandler.clearCallbacks();
        }
    }

    /**
     * 关闭传输文件
     */
    public void closeTransferFile()
    {
        mIsTransfering = false;
        mSocket.close();
    }

    /**
     * 释放并销毁FileTransferManager
     */
    public void destroyInstance()
    {
        // __instance is reset here, so the next getInstance builds a fresh object with its own
        // socket and handler.
        __instance = null;
        if (null != mSocket)
        {
            mSocket.destroy();
            mSocket = null;
        }

        if (null != mTransfileHandler)
        {
            StatusHandlerManager.getInstance().unregister(mTransfileHandler);
            // Quitting the looper ends the background thread, so this handler cannot be reused
            // afterwards.
            mTransfileHandler.getLooper().quit();
            mTransfileHandler = null;
        }
    }

    /**
     * 获取文件传输Handler
     *
     * @return 文件传输Handler
     */
    public synchronized Handler getTransfileHandler()
    {
        return mTransfileHandler;
    }

    /**
     * 判断是否在传输
     *
     * @return 是否在传输
     */
    public boolean isTransfering()
    {
        return mIsTransfering;
    }

    /**
     * 开始传输文件，正在传输时不做处理
     *
     * @param mode 传输模式
     * @param filePath 文件路径
     * @param callback 回调TransferCallback
     */
    public synchronized void transfile(int mode, String filePath, TransferCallback callback)
    {
        DebugLog.d("transfile");
        if (!isTransfering())
        {
            // Setting the flag first makes later calls no-ops; only closeTransferFile clears it.
            mIsTransfering = true;
            // Clears callbacks left from an earlier transfer before the new callback is attached.
            mTransfileHandler.clearCallbacks();
            mTransfileHandler.setCallback(callback);
            mTransfileHandler.setFileInfo(filePath, mode);
            StatusHandlerManager.getInstance().register(mTransfileHandler);

        }
    }
}
