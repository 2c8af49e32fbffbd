package com.obrilor.remotecontrol.util.scheduler;

import androidx.annotation.NonNull;

import rx.Scheduler;

/**
 * All three methods return rx.schedulers.Schedulers.trampoline(), so io, computation and main-thread work are not told
 * apart.
 */
public class TrampolineSchedulerProvider implements SchedulerProvider {
    @NonNull
    @Override
    public Scheduler io() {
        return rx.schedulers.Schedulers.trampoline();
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return rx.schedulers.Schedulers.trampoline();
    }

    @NonNull
    @Override
    public Scheduler mainThread() {
        return rx.schedulers.Schedulers.trampoline();
    }

}
