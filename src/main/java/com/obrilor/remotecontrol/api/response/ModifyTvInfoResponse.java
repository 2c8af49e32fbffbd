package com.obrilor.remotecontrol.api.response;

/**
 * The renamed TV's VIP end time.
 */
public class ModifyTvInfoResponse {
    private long valid_end_time;

    public long getValid_end_time() {
        return valid_end_time;
    }

    public void setValid_end_time(long valid_end_time) {
        this.valid_end_time = valid_end_time;
    }
}
