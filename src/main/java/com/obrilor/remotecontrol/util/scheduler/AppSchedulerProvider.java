package com.obrilor.remotecontrol.util.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import l.j_2;

/**
 * Allow providing different types of {@link j_2}s.
 */
public class AppSchedulerProvider implements SchedulerProvider {
    @Nullable
    private static AppSchedulerProvider instance;

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private AppSchedulerProvider() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppSchedulerProvider getInstance() {
        if (instance == null) {
            instance = new AppSchedulerProvider();
        }
        return instance;
    }

    @NonNull
    @Override
    public j_2 io() {
        return l.w.c_2.a();
    }

    @NonNull
    @Override
    public j_2 computation() {
        return l.o.e.a_2.c();
    }

    @NonNull
    @Override
    public j_2 mainThread() {
        return l.w.c_2.e();
    }

}
