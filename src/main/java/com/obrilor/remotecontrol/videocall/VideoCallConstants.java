/*
 * Shared constant values for the video-call code: string keys, call-type codes 0 to 4, two request
 * codes and a default resolution.
 */
package com.obrilor.remotecontrol.videocall;

public class VideoCallConstants {

    public static final String PACKAGE_NAME = "tv.fun.videocall";

    public static final String KEY_CALL_TYPE = "call_type";
    public static final String KEY_CALL_TV_ID = "call_tv_id";
    public static final String KEY_CALL_USER_ID = "call_user_id";
    public static final String KEY_CALL_PHONE = "call_phone";
    public static final String KEY_CALL_MAC = "call_mac";
    public static final String KEY_CALL_TV_RESOLUTION = "call_tv_resolution";
    public static final String KEY_CALL_SESSION_ID = "call_session_id";
    public static final String KEY_CALL_ROOM_ID = "call_room_id";
    public static final String KEY_CALL_URL = "call_url";
    public static final String KEY_CALL_AGREE = "call_agree";
    public static final String KEY_CALL_LOW_RESOLUTION = "call_if_use_low_resolution";
    public static final String MODULE_NAME = "videocall";

    public static final int CALL_TYPE_0 = 0;
    public static final int CALL_TYPE_1 = 1;
    public static final int CALL_TYPE_2 = 2;
    public static final int CALL_TYPE_3 = 3;
    public static final int CALL_TYPE_4 = 4;

    public static final int REQUEST_CODE_FIRST = 1000;
    public static final int REQUEST_CODE_SECOND = 1001;

    /**
     * Written as width*height; VideoCallSession.setResolution splits it at '*' into width "1920"
     * and height "1080".
     */
    public static final String DEFAULT_RESOLUTION = "1920*1080";
}
