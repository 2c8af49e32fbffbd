/*
 * Binder interface for three video-call callbacks: connection, session ready and chat finished.
 * VideoCallClientStub is the receiving side; its onTransact reads each call's arguments from a
 * Parcel and dispatches to the abstract methods. The private proxy is the calling side; it writes
 * the interface token and arguments in the same order and sends them with transact. asInterface
 * chooses between the local stub and a new proxy. A static default implementation, set at most
 * once, receives calls whose transaction the remote does not handle.
 */
package com.obrilor.remotecontrol.videocall.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VideoCallClient extends IInterface {
    /**
     * Implementations subclass this stub; attachInterface registers it under DESCRIPTOR so
     * queryLocalInterface can find it within the same process.
     */
    abstract class VideoCallClientStub extends Binder implements VideoCallClient {

        /**
         * Written as the interface token by the proxy and checked by enforceInterface, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.obrilor.remotecontrol.videocall.aidl.VideoCallClient";
        /**
         * These codes link each proxy method to its case in onTransact and must stay identical on
         * both sides.
         */
        static final int TRANSACTION_onConnected = 1;
        static final int TRANSACTION_onSessionReady = 2;
        static final int TRANSACTION_onChatFinished = 3;

        public VideoCallClientStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process returns the stub itself, so
         * calls skip marshalling. Anything else is wrapped in a proxy.
         */
        public static VideoCallClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VideoCallClient) {
                return (VideoCallClient) iin;
            }
            return new VideoCallClientProxy(obj);
        }

        public static VideoCallClient getDefaultImpl() {
            return VideoCallClientProxy.defaultImpl;
        }

        /**
         * Succeeds once: a second call after a default is set throws, and passing null returns
         * false without changing anything.
         */
        public static boolean setDefaultImpl(VideoCallClient defaultImpl) {
            if (VideoCallClientProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (defaultImpl != null) {
                VideoCallClientProxy.defaultImpl = defaultImpl;
                return true;
            } else {
                return false;
            }
        }

        private static class VideoCallClientProxy implements VideoCallClient {

            private IBinder remote;
            /**
             * Static, so one default serves every proxy instance.
             */
            public static VideoCallClient defaultImpl;

            VideoCallClientProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // If transact handled the call, or there is no default, readException rethrows
                    // any exception the remote wrote into the reply. Only an unhandled transaction
                    // with a default set falls through to the default implementation.
                    if (remote.transact(TRANSACTION_onConnected, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    getDefaultImpl().onConnected();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSessionReady(VideoCallSession data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A leading 1 or 0 marks whether a session follows; the
                    // TRANSACTION_onSessionReady case reads this flag before building one.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (remote.transact(TRANSACTION_onSessionReady, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    getDefaultImpl().onSessionReady(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChatFinished(boolean success, int type, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as int 1 or 0, and the order success, type, msg must
                    // match the reads in onTransact.
                    data.writeInt(success ? 1 : 0);
                    data.writeInt(type);
                    data.writeString(msg);
                    if (remote.transact(TRANSACTION_onChatFinished, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    getDefaultImpl().onChatFinished(success, type, msg);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    onConnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSessionReady: {
                    data.enforceInterface(DESCRIPTOR);
                    final VideoCallSession session;
                    // Mirrors the proxy's presence flag, so a null session arrives as null rather
                    // than being read from the parcel.
                    if (data.readInt() != 0) {
                        session = VideoCallSession.CREATOR.createFromParcel(data);
                    } else {
                        session = null;
                    }
                    onSessionReady(session);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChatFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three reads happen in the
                    // order the proxy wrote them.
                    onChatFinished(data.readInt() != 0, data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(VideoCallClientStub.DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

    }

    void onConnected() throws RemoteException;

    void onSessionReady(VideoCallSession data) throws RemoteException;

    void onChatFinished(boolean success, int type, String msg) throws RemoteException;

    /**
     * Every callback does nothing and asBinder returns null, so this can serve as a default
     * implementation.
     */
    class DefaultVideoCallClient implements VideoCallClient {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onConnected() throws RemoteException {

        }

        @Override
        public void onSessionReady(VideoCallSession data) throws RemoteException {

        }

        @Override
        public void onChatFinished(boolean success, int type, String msg) throws RemoteException {

        }
    }

}
