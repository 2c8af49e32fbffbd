package com.obrilor.remotecontrol.util.scheduler;

import androidx.annotation.NonNull;

import rx.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface SchedulerProvider {

    /**
     * Each method must return a non-null Scheduler; callers choose one per kind of work.
     */
    @NonNull
    Scheduler io();

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler mainThread();
}
