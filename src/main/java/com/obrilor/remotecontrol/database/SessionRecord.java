package com.obrilor.remotecontrol.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A video call session id and when it was started (see VideoCallManager.saveSession).
 */
@Entity
public class SessionRecord {
    @Id(autoincrement = true)
    private Long id;
    private String sessionId;
    private Long time;

    public SessionRecord(Long id, String sessionId, Long time) {
        this.id = id;
        this.sessionId = sessionId;
        this.time = time;
    }

    public SessionRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
