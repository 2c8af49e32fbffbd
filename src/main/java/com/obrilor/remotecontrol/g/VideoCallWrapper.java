/*
 * Holds a VideoCallSession reference in a public field, stored exactly as passed to the
 * constructor.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.remotecontrol.videocall.aidl.VideoCallSession;

public class VideoCallWrapper {
    public VideoCallWrapper(VideoCallSession session){
        this.session = session;
    }
    public VideoCallSession session;
}
