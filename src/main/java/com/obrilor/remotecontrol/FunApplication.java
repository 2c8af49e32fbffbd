package com.obrilor.remotecontrol;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import app.device.P2pManager;

import com.igexin.sdk.PushManager;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.AppManager;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.crash.HandlerError;
import com.obrilor.remotecontrol.crash.OttDatabaseHelper;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.service.CoreService;
import com.obrilor.remotecontrol.service.GeTuiIntentService;
import com.obrilor.remotecontrol.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds the single instance, the main-thread handler, the background executor,
 * the api action, the icon font, the toasts and the activity on top.
 */
public class FunApplication extends Application {

    private static FunApplication instance;

    public static int screenWidth;
    public static int screenHeight;

    private Handler handler;
    private ExecutorService executor;
    private AppActionImpl appAction;
    private AppManager appManager;
    private DlnaManager remoteManager;
    private P2pManager p2pManager;
    private OttDatabaseHelper databaseHelper;
    private Typeface iconTypeface;
    private Toast toast;
    private WeakReference<Activity> topActivity;
    private Integer channelId;

    public static FunApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        HandlerError.getInstance();
        // Sends the crashes stored by earlier runs.
        startService(new Intent(this, CrashReportService.class).setAction("com.obrilor.remotecontrol.action.UPGRADE"));
        DatabaseManager.init(this);
        appAction = new AppActionImpl(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
        // Signs in again with the login saved by an earlier run, if any.
        AccountManager.getInstance().autoLogin();
        // Starts the GeTui push SDK; it hands its client id to GeTuiIntentService, which registers it.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
    }

    public AppActionImpl getAppAction() {
        return appAction;
    }

    /**
     * The DLNA manager behind casting, created on first use.
     */
    public synchronized DlnaManager getRemoteManager() {
        if (remoteManager == null) {
            remoteManager = new DlnaManager();
        }
        return remoteManager;
    }

    /**
     * The P2P proxy behind the short-video player, created on first use.
     */
    public synchronized P2pManager getP2pManager() {
        if (p2pManager == null) {
            p2pManager = new P2pManager(this);
        }
        return p2pManager;
    }

    /**
     * The TV app list and download state.
     */
    public synchronized AppManager getAppManager() {
        if (appManager == null) {
            appManager = new AppManager(this);
        }
        return appManager;
    }

    public synchronized OttDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new OttDatabaseHelper(this);
        }
        return databaseHelper;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getHandler() {
        return handler;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * The channel id of this build (manifest meta-data FUN_CHANNEL), sent with every report.
     */
    public int getChannelId() {
        if (channelId == null) {
            channelId = CommonUtils.getChannelId(this);
        }
        return channelId;
    }

    public Typeface getIconTypeface() {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        }
        return iconTypeface;
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * Starts the service that keeps the push connection.
     */
    public void startCoreService() {
        startService(new Intent(this, CoreService.class));
    }

    public void stopCoreService() {
        stopService(new Intent(this, CoreService.class));
    }

    public void showToast(int resId) {
        show(getString(resId), null);
    }

    public void showToastText(String text) {
        show(text, null);
    }

    public void showToastMessage(String text) {
        show(text, null);
    }

    public void showToastWithGravity(String text, int gravity) {
        show(text, gravity);
    }

    /**
     * May be called from any thread.
     */
    public void postToast(String text) {
        handler.post(() -> show(text, null));
    }

    public void postToastResource(int resId) {
        postToast(getString(resId));
    }

    /**
     * Replaces the toast on screen; a null gravity keeps the default position.
     */
    private void show(String text, Integer gravity) {
        runOnMainThread(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            if (gravity != null) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }
}
