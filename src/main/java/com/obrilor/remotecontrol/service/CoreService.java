/*
 * Keeps the shared AppSettings connection running as a sticky started service. Each start command
 * calls connect() on the singleton, destruction calls release(), and binding is refused because
 * onBind returns null.
 */
package com.obrilor.remotecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obrilor.remotecontrol.message.AppSettings;

public class CoreService extends Service
{
    private static final String TAG = CoreService.class.getSimpleName();

    private void stopCore()
    {
        AppSettings.getInstance().release();
    }

    private void startCore()
    {
        AppSettings.getInstance().connect();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopCore();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        startCore();
        // START_STICKY makes the system recreate the service after killing it and call
        // onStartCommand again with a null intent, so connect() runs again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
