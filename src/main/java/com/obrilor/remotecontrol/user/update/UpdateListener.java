package com.obrilor.remotecontrol.user.update;

/**
 * Receives update-check outcomes as a numeric code plus an optional payload.
 */
public interface UpdateListener {

    void onResult(int what, Object obj);
}
