package com.obrilor.remotecontrol.base;

/**
 * Implementations undo in unSubscribe() whatever subscribe() set up.
 */
public interface Subscribable {

    // Subscribe to updates
    void subscribe();

    // Unsubscribe from updates
    void unSubscribe();
}
