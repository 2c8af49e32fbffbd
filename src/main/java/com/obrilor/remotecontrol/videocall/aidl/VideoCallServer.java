/*
 * Defines a Binder IPC contract for a video-call service and both ends of it. A caller turns an
 * IBinder into a VideoCallServer through asInterface, which hands back the local object when the
 * binder lives in the same process and otherwise wraps it in a proxy. The proxy writes each call
 * into a Parcel that starts with the interface token, sends it with a numbered transaction code,
 * then reads the exception status and any result from the reply. The stub's onTransact reads those
 * parcels in the same order and dispatches to the concrete implementation. A process-wide fallback
 * implementation, settable once, takes the call when the remote side does not handle a
 * transaction.
 */
package com.obrilor.remotecontrol.videocall.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a proxy-backed instance forwards the call across a
 * process boundary.
 */
public interface VideoCallServer extends IInterface {
    void disconnect() throws RemoteException;

    void pauseTalk() throws RemoteException;

    void resumeTalk() throws RemoteException;

    boolean isCalling() throws RemoteException;

    void startTalk(Bundle talkData) throws RemoteException;

    void reportError(int errorCode) throws RemoteException;

    void registerClient(VideoCallClient client) throws RemoteException;

    /**
     * Receiving side of the contract: a concrete subclass implements the seven interface methods,
     * and this class turns incoming parcels into calls on them.
     */
    abstract class VideoCallServerStub extends Binder implements VideoCallServer {
        /**
         * Every other place in this interface writes the same descriptor as a literal, so all of
         * them and the remote peer must agree on this exact string.
         */
        private static final String DESCRIPTOR = "com.obrilor.remotecontrol.videocall.aidl.VideoCallServer";
        /**
         * The proxy sends these codes, but onTransact matches the literal values 1 to 7, so
         * renumbering a constant also means changing its case; both processes must use the same
         * numbering.
         */
        static final int TRANSACTION_registerClient = 1;
        static final int TRANSACTION_isCalling = 2;
        static final int TRANSACTION_disconnect = 3;
        static final int TRANSACTION_startTalk = 4;
        static final int TRANSACTION_pauseTalk = 5;
        static final int TRANSACTION_reportError = 6;
        static final int TRANSACTION_resumeTalk = 7;

        public VideoCallServerStub() {
            // Registering under the descriptor lets queryLocalInterface on this binder return this
            // object, so same-process callers skip parceling entirely.
            this.attachInterface(this, "com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
        }

        /**
         * A null binder gives null; a binder owned by this process gives back its stub; any other
         * binder gets a new proxy on each call.
         */
        public static VideoCallServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                return (iInterface != null && iInterface instanceof VideoCallServer) ? (VideoCallServer) iInterface : new VideoCallServerProxy(obj);
            }
        }

        public static VideoCallServer getDefaultImpl() {
            return VideoCallServerProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null value is kept: a call while a value is already set throws even
         * if impl is null, and passing null while unset returns false and leaves the fallback
         * empty.
         */
        public static boolean setDefaultImpl(VideoCallServer impl) {
            if (VideoCallServerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                VideoCallServerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    // enforceInterface checks the token the proxy wrote with writeInterfaceToken
                    // and throws SecurityException on a mismatch, before any argument is read.
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    // A null binder from the parcel becomes a null client through asInterface, so
                    // registerClient can receive null.
                    VideoCallClient client = VideoCallClient.VideoCallClientStub.asInterface(data.readStrongBinder());
                    this.registerClient(client);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    _result = this.isCalling();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the proxy decodes it with 0 !=
                    // readInt().
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    Bundle talkData;
                    // An int flag precedes the Bundle: 0 means the caller passed null and nothing
                    // else follows; any other value means the Bundle's data comes next.
                    if (data.readInt() != 0) {
                        talkData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        talkData = null;
                    }

                    this.startTalk(talkData);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    this.pauseTalk();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    this.reportError(data.readInt());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    this.resumeTalk();
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answers the interface query with the descriptor and does not check an
                    // interface token first.
                    reply.writeString("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    return true;
                default:
                    // Codes this interface does not define go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Caller side: holds the remote binder and turns each method call into one blocking
         * transaction on it.
         */
        private static class VideoCallServerProxy implements VideoCallServer {
            /**
             * Static, so one fallback is shared by every proxy in the process; it is set through
             * the stub's setDefaultImpl.
             */
            public static VideoCallServer sDefaultImpl;
            private IBinder mRemote;

            VideoCallServerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.obrilor.remotecontrol.videocall.aidl.VideoCallServer";
            }

            @Override
            public void disconnect() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws; neither may be touched after that.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    // Flag 0 makes the call synchronous, so transact waits for the stub to fill
                    // the reply.
                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_disconnect, data, reply, 0);
                    // When the transaction was handled, or there is no fallback, readException
                    // rethrows any exception the stub recorded in the reply; only a false return
                    // with a fallback set replays the call on the fallback.
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    VideoCallServerStub.getDefaultImpl().disconnect();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseTalk() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_pauseTalk, data, reply, 0);
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    VideoCallServerStub.getDefaultImpl().pauseTalk();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resumeTalk() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_resumeTalk, data, reply, 0);
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    VideoCallServerStub.getDefaultImpl().resumeTalk();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCalling() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_isCalling, data, reply, 0);
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The status header comes first in the reply, so readException must run
                        // before the result int is read.
                        return 0 != reply.readInt();
                    }

                    return VideoCallServerStub.getDefaultImpl().isCalling();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTalk(Bundle talkData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    // Mirrors the flag the stub reads: 1 followed by the Bundle data, or a lone 0
                    // for null.
                    if (talkData != null) {
                        data.writeInt(1);
                        talkData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_startTalk, data, reply, 0);
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    VideoCallServerStub.getDefaultImpl().startTalk(talkData);
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    // The stub reads the error code right after the token, so the write order here
                    // must match.
                    data.writeInt(errorCode);
                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_reportError, data, reply, 0);
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    VideoCallServerStub.getDefaultImpl().reportError(errorCode);
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerClient(VideoCallClient client) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obrilor.remotecontrol.videocall.aidl.VideoCallServer");
                    // A null client goes over as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(client != null ? client.asBinder() : null);
                    boolean _status = this.mRemote.transact(VideoCallServerStub.TRANSACTION_registerClient, data, reply, 0);
                    if (_status || VideoCallServerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    VideoCallServerStub.getDefaultImpl().registerClient(client);
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Do-nothing implementation: every void method returns at once, isCalling reports false and
     * asBinder gives null.
     */
    class DefaultVideoCallServer implements VideoCallServer {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void disconnect() throws RemoteException {

        }

        @Override
        public void pauseTalk() throws RemoteException {

        }

        @Override
        public void resumeTalk() throws RemoteException {

        }

        @Override
        public boolean isCalling() throws RemoteException {
            return false;
        }

        @Override
        public void startTalk(Bundle talkData) throws RemoteException {

        }

        @Override
        public void reportError(int errorCode) throws RemoteException {

        }

        @Override
        public void registerClient(VideoCallClient client) throws RemoteException {

        }
    }
}
