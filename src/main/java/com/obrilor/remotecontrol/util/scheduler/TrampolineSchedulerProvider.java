package com.obrilor.remotecontrol.util.scheduler;

import androidx.annotation.NonNull;

import l.j_2;

/**
 * All three methods return l.w.c_2.d(), so io, computation and main-thread work are not told
 * apart.
 */
public class TrampolineSchedulerProvider implements SchedulerProvider {
    @NonNull
    @Override
    public j_2 io() {
        return l.w.c_2.d();
    }

    @NonNull
    @Override
    public j_2 computation() {
        return l.w.c_2.d();
    }

    @NonNull
    @Override
    public j_2 mainThread() {
        return l.w.c_2.d();
    }

}
