/*
 * A lazily created single instance that implements SchedulerProvider with RxJava's io and
 * computation schedulers and the Android main-thread scheduler. SchedulerProviders.getProvider
 * returns it, and ProgramFragment hands it to its presenter.
 */
package com.obrilor.remotecontrol.util.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public class AppSchedulerProvider implements SchedulerProvider {
    @Nullable
    private static AppSchedulerProvider instance;

    private AppSchedulerProvider() {

    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized AppSchedulerProvider getInstance() {
        if (instance == null) {
            instance = new AppSchedulerProvider();
        }
        return instance;
    }

    @NonNull
    @Override
    public Scheduler io() {
        return rx.schedulers.Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return rx.schedulers.Schedulers.computation();
    }

    @NonNull
    @Override
    public Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }

}
