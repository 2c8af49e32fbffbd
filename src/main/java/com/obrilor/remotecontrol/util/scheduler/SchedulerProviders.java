package com.obrilor.remotecontrol.util.scheduler;

/**
 * Allow injecting different {@link rx.Scheduler}s for application code.
 */
public class SchedulerProviders {

    /**
     * Always hands out the shared AppSchedulerProvider singleton.
     */
    public static SchedulerProvider getProvider() {
        return AppSchedulerProvider.getInstance();
    }

}
