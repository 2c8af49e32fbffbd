/*
 * Bound service whose VideoCallServer binder lets a remote client start and steer calls in
 * VCTalkingActivity. Binder calls become EventBus events for the activity: pauseTalk posts a
 * cancel, resumeTalk a TextMessage and reportError an ErrorResponse. The activity's ChatResult,
 * VideoCallWrapper and EmptyResult events are passed back to the registered VideoCallClient as
 * onChatFinished, onSessionReady and onConnected. The service also loads the native engine library
 * from SoDownloader's path, at most once.
 */
package com.obrilor.remotecontrol.videocall.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obrilor.protobuf.message.response.CancelVideoCallResponse;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.g.TextMessage;
import com.obrilor.remotecontrol.g.VideoCallWrapper;
import com.obrilor.remotecontrol.g.ChatResult;
import com.obrilor.remotecontrol.g.EmptyResult;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.videocall.SoDownloader;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallClient;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallServer;

import java.io.File;
import java.lang.reflect.Field;

import org.chromium.base.PathUtils;
import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.library_loader.ProcessInitException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCallService extends Service {
    private final String moduleName = VCTalkingActivity.MODULE_NAME;
    /**
     * Only the most recently registered client gets callbacks; while it is null, events are
     * dropped.
     */
    private VideoCallClient client;
    /**
     * Becomes true only after every step in loadNativeLibrary has succeeded, and is never reset.
     */
    private boolean engineLoaded;
    private IBinder binder = new VideoCallServer.VideoCallServerStub() {

        @Override
        public void disconnect() throws RemoteException {
            // Only triggers the native library load; it returns quietly if the library is already
            // loaded or the file is absent.
            loadNativeLibrary();
        }

        @Override
        public void pauseTalk() throws RemoteException {
            // The activity answers this payload by posting ChatResult(false, 7) and finishing.
            EventBus.getDefault().post(new SerializableErrorResponse(200, 12300004, new CancelVideoCallResponse()));
        }

        @Override
        public void resumeTalk() throws RemoteException {
            // The activity stops the call only if its page has not yet reported connected.
            EventBus.getDefault().post(new TextMessage(""));
        }

        @Override
        public boolean isCalling() throws RemoteException {
            // Example: with no downloaded library this returns false each time, and after one
            // successful load it returns true without loading again.
            if (!engineLoaded) {
                loadNativeLibrary();
            }
            return engineLoaded;
        }

        @Override
        public void startTalk(Bundle data) throws RemoteException {
            // EventBus throws if a subscriber registers twice, and onTalkEndEvent unregisters
            // after each talk, hence the check.
            if (!EventBus.getDefault().isRegistered(VideoCallService.this)) {
                EventBus.getDefault().register(VideoCallService.this);
            }
            Intent intent = new Intent(VideoCallService.this, VCTalkingActivity.class);
            intent.putExtra(VCTalkingActivity.EXTRA_TALK_DATA, data);
            // Needed because the activity is started from a Service context rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            UiUtils.startActivityWithAnimation(VideoCallService.this, intent, R.anim.alpha_in, R.anim.alpha_out);
        }

        @Override
        public void registerClient(VideoCallClient client) throws RemoteException {
            VideoCallService.this.client = client;
        }

        @Override
        public void reportError(int errorCode) throws RemoteException {
            EventBus.getDefault().post(new ErrorResponse(errorCode, 0, null));
        }
    };

    /**
     * Loads the library file with System.load, then sets the XWalk and Chromium loaded flags
     * through reflection and sets the data directory suffix. An empty path or a missing file
     * returns before the try block, so the file is not deleted in that case.
     */
    private void loadNativeLibrary() {
        if (engineLoaded) {
            return;
        }

        final String libPath = SoDownloader.getLibPath();
        if (TextUtils.isEmpty(libPath) || !new File(libPath).exists()) {
            return;
        }

        try {
            System.load(libPath);

            // Mark the XWalk and Chromium loaders as already loaded so they skip their own loading
            Class cls = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
            Field field = cls.getDeclaredField("sLibraryLoaded");
            field.setAccessible(true);
            // The field is static, so the target object is null.
            field.setBoolean(null, true);
            field.setAccessible(false);

            LibraryLoader libraryLoader = LibraryLoader.get(1);
            Field loader = LibraryLoader.class.getDeclaredField("mLoaded");
            loader.setAccessible(true);
            loader.setBoolean(libraryLoader, true);
            loader.setAccessible(false);

            PathUtils.setPrivateDataDirectorySuffix("xwalkcore", this);
            engineLoaded = true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ProcessInitException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } finally {
            // Any failure inside the try block, including one after System.load has succeeded,
            // deletes the file, so later calls return at the missing-file check until the file
            // exists again.
            if (!engineLoaded) {
                FileUtils.deleteFile(libPath);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here so the first talk's events are forwarded; startTalk registers again
        // after onTalkEndEvent has unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The check is needed because onTalkEndEvent may have unregistered already.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkEndEvent(EmptyResult empty) {
        if (client != null) {
            try {
                client.onConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unregisters after each talk ends; startTalk registers again, so ChatResult and
        // VideoCallWrapper events of later talks are still forwarded. The activity posts its
        // ChatResult before EmptyResult, so the final result still arrives.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(ChatResult chatResult) {
        if (client != null) {
            try {
                client.onChatFinished(chatResult.chatSuccess, chatResult.status, chatResult.errMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelVideoCallEvent(VideoCallWrapper wrapper) {
        if (client != null) {
            try {
                client.onSessionReady(wrapper.session);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
