package com.obrilor.remotecontrol.util.scheduler;

import androidx.annotation.NonNull;

import l.j_2;

/**
 * Allow providing different types of {@link j_2}s.
 */
public interface SchedulerProvider {

    /**
     * Each method must return a non-null j_2; callers choose one per kind of work.
     */
    @NonNull
    j_2 io();

    @NonNull
    j_2 computation();

    @NonNull
    j_2 mainThread();
}
