/*
 * Holds the fixed values the statistics reporter builds its requests from: query-parameter names,
 * one endpoint prefix per reported event, and small integer codes for event fields. ReportManager
 * reads the ACTION_* codes as keys for its timers and the LOGIN_TYPE_* codes when it maps a login
 * method to a number. The integer codes are declared interleaved, not grouped by family, so a
 * family such as KEY_CODE_* or LOGIN_TYPE_* is spread across the whole class. Search by prefix
 * before adding or renumbering a value.
 */
package com.obrilor.remotecontrol.report;

/**
 * Every field is a static final primitive or String constant, so the compiler inlines its value at
 * each use site. Changing a value therefore only takes effect in classes that are recompiled
 * against the new one.
 */
public class ReportConstants {

    /**
     * These strings are the literal query keys. Renaming a Java constant changes nothing on the
     * wire, but editing a string changes the key the receiving server gets.
     */
    public static final String PARAM_SID = "sid";
    public static final String PARAM_APP_TYPE = "app_type";
    public static final String PARAM_CTIME = "ctime";
    public static final String PARAM_APP_VER = "app_ver";
    public static final String PARAM_ORDER = "order";
    public static final String PARAM_NET_TYPE = "net_type";
    public static final String PARAM_H_SN = "h_sn";
    public static final String PARAM_H_MODE = "h_mode";
    public static final String PARAM_CHANNEL_ID = "channel_id";
    public static final String PARAM_SYS_VER = "sys_ver";

    /**
     * Endpoint prefixes, one per reported event, all on one host under the /tv/ path. Each ends in
     * '?', so a query string such as sid=...&ctime=... can be appended directly. A prefix without
     * the trailing '?' would glue the first parameter onto the path.
     */
    public static final String URL_START = "http://stat.report.example/tv/start?";
    public static final String URL_CONNECT_TV = "http://stat.report.example/tv/helper_connecttv?";
    public static final String URL_TELECONTROL = "http://stat.report.example/tv/helper_telecontrol?";
    public static final String URL_SCAN = "http://stat.report.example/tv/helper_scan?";
    public static final String URL_LOGIN = "http://stat.report.example/tv/helper_login?";
    public static final String URL_DOWNLOAD = "http://stat.report.example/tv/helper_download?";
    public static final String URL_TRANSFER = "http://stat.report.example/tv/helper_transfe?";
    public static final String URL_INSTALL = "http://stat.report.example/tv/helper_inastall?";
    public static final String URL_REMOTE_CONTROL = "http://stat.report.example/tv/helper_remotecontrol?";
    public static final String URL_FEEDBACK_INFO = "http://stat.report.example/tv/helper_feedbackinfo?";
    public static final String URL_CLICK = "http://stat.report.example/tv/helper_click?";
    public static final String URL_UPDATE = "http://stat.report.example/tv/helper_update?";
    public static final String URL_GREETING_CARDS = "http://stat.report.example/tv/helper_greetingcards?";
    public static final String URL_TV_SEARCH = "http://stat.report.example/tv/tv_search?";
    public static final String URL_PLAY = "http://stat.report.example/tv/helper_play?";
    public static final String URL_TV_COLLECT = "http://stat.report.example/tv/tv_collect?";
    public static final String URL_CAST_SCREEN = "http://stat.report.example/tv/helper_cast_screen?";
    public static final String URL_SCREEN_SHOT = "http://stat.report.example/tv/helper_screen_shot?";
    public static final String URL_LIVE_CHAT = "http://stat.report.example/tv/helper_live_chat?";
    public static final String URL_WISH_VIDEO = "http://stat.report.example/tv/wish_video?";
    public static final String URL_CHILD_SET = "http://stat.report.example/tv/helper_child_set?";
    public static final String URL_PUT_INFO = "http://stat.report.example/tv/put_info?";
    public static final String URL_SHARE = "http://stat.report.example/tv/helper_share?";
    public static final String URL_APP_CLICK = "http://stat.report.example/tv/helper_appclick?";
    public static final String URL_APP_INSTALL = "http://stat.report.example/tv/helper_appinstall?";
    public static final String URL_APP_START = "http://stat.report.example/tv/helper_appstart?";
    public static final String URL_BOOT_SCREEN = "http://stat.report.example/tv/helper_bootscreen?";
    public static final String URL_SCREENSAVER = "http://stat.report.example/tv/helper_screensaver?";
    public static final String URL_PLAY_LIST = "http://stat.report.example/tv/helper_play_list?";
    public static final String URL_MEMORIAL_DAY = "http://stat.report.example/tv/helper_memorial_day?";

    /**
     * APP_TYPE is a single fixed value. The names around it belong to numbered families whose
     * value matches the suffix, such as KEY_CODE_2 through KEY_CODE_9 and KEY_CODE_13 through
     * KEY_CODE_19.
     */
    public static final int APP_TYPE = 3;
    public static final int KEY_CODE_9 = 9;
    /**
     * LOGIN_TYPE_* is declared far apart: PHONE 0, QQ 1, WEIXIN 2, SINA 3.
     * ReportManager.reportLoginType maps the strings phone, qq, weixin and sina onto these and
     * treats any other string as -1. reportLogin sends only when the stored type is >= 0, so a new
     * login type needs a non-negative code.
     */
    public static final int LOGIN_TYPE_WEIXIN = 2;
    /**
     * COLLECT_TYPE_* runs from 1 to 5; value 5 is declared here, while 1 to 4 sit near the end of
     * the class.
     */
    public static final int COLLECT_TYPE_5 = 5;
    /**
     * APP_CLICK_SOURCE_* runs from 1 to 5; values 4 and 5 are declared here, and 1 to 3 near the
     * end of the class.
     */
    public static final int APP_CLICK_SOURCE_4 = 4;
    /**
     * ACTION_* codes key ReportManager's per-action timers in a SparseArray, so every ACTION_*
     * value must be distinct; two actions sharing a code would overwrite each other's start time.
     */
    public static final int ACTION_START = 1001;
    /**
     * The KEY_CODE_* run goes from 9 straight to 13; no constant with value 10, 11 or 12 is
     * declared in this family.
     */
    public static final int KEY_CODE_13 = 13;
    public static final int LOGIN_TYPE_SINA = 3;
    /**
     * PAY_TYPE_* takes the values 1 to 7, each matching its suffix.
     */
    public static final int PAY_TYPE_1 = 1;
    public static final int APP_CLICK_SOURCE_5 = 5;
    /**
     * setCardState starts this timer and reportCardState finishes it. The connect time sent is
     * therefore measured between those two calls.
     */
    public static final int ACTION_CONNECT_TV = 1010;
    public static final int KEY_CODE_14 = 14;
    /**
     * DOWNLOAD_STATE_* takes the values 1 to 7, each matching its suffix.
     */
    public static final int DOWNLOAD_STATE_1 = 1;
    public static final int PAY_TYPE_2 = 2;
    public static final int APP_INSTALL_SOURCE_1 = 1;
    public static final int ACTION_TELECONTROL = 1002;
    public static final int KEY_CODE_15 = 15;
    public static final int DOWNLOAD_STATE_2 = 2;
    public static final int PAY_TYPE_3 = 3;
    public static final int APP_INSTALL_SOURCE_2 = 2;
    public static final int ACTION_SCAN = 1011;
    public static final int KEY_CODE_16 = 16;
    public static final int DOWNLOAD_STATE_3 = 3;
    public static final int PAY_TYPE_4 = 4;
    public static final int APP_START_OPER_1 = 1;
    public static final int ACTION_SCAN_RESULT = 1012;
    public static final int KEY_CODE_17 = 17;
    public static final int DOWNLOAD_STATE_4 = 4;
    public static final int PAY_TYPE_5 = 5;
    public static final int APP_START_OPER_2 = 2;
    /**
     * The login timer is restarted by both reportLoginType and reportLoginSuccess and finished by
     * reportLogin. The reported time covers only the span since the latest of the two starts.
     */
    public static final int ACTION_LOGIN = 1013;
    public static final int KEY_CODE_18 = 18;
    public static final int DOWNLOAD_STATE_5 = 5;
    public static final int PAY_TYPE_6 = 6;
    public static final int SCREEN_OPER_1 = 1;
    public static final int ACTION_DOWNLOAD = 1014;
    public static final int KEY_CODE_19 = 19;
    public static final int DOWNLOAD_STATE_6 = 6;
    public static final int PAY_TYPE_7 = 7;
    public static final int SCREEN_OPER_2 = 2;
    /**
     * ACTION_* values are not assigned in declaration order: 1007 follows 1014 here, and 1001 to
     * 1003 and 1008 are scattered too. When adding one, check the full set rather than taking the
     * number after the previous line.
     */
    public static final int ACTION_DOWNLOAD_COMPLETE = 1007;
    public static final int DEVICE_TYPE_1 = 1;
    public static final int DOWNLOAD_STATE_7 = 7;
    public static final int CAST_WAY_1 = 1;
    public static final int SCREEN_OPER_3 = 3;
    /**
     * reportTransfer finishes this timer. If nothing started it, the time passed on is -1.
     */
    public static final int ACTION_TRANSFER = 1015;
    public static final int DEVICE_TYPE_2 = 2;
    public static final int TRANSFER_TYPE_1 = 1;
    public static final int CAST_WAY_2 = 2;
    public static final int SCREEN_OPER_4 = 4;
    public static final int ACTION_INSTALL = 1008;
    public static final int DEVICE_TYPE_3 = 3;
    public static final int TRANSFER_TYPE_2 = 2;
    public static final int CAST_WAY_3 = 3;
    public static final int CARD_TYPE_1 = 1;
    public static final int ACTION_REMOTE_CONTROL = 1003;
    /**
     * NET_TYPE_* takes the values 1 to 4.
     */
    public static final int NET_TYPE_1 = 1;
    public static final int TRANSFER_TYPE_3 = 3;
    public static final int CAST_WAY_4 = 4;
    public static final int CARD_TYPE_2 = 2;
    public static final int ACTION_FEEDBACK = 1016;
    public static final int NET_TYPE_2 = 2;
    public static final int TRANSFER_STATE_1 = 1;
    public static final int CAST_WAY_5 = 5;
    /**
     * reportTvSearch finishes this timer, but nothing in ReportManager starts it. A caller has to
     * call startTiming with this code first, or the search time comes out as -1.
     */
    public static final int ACTION_TV_SEARCH = 1020;
    public static final int NET_TYPE_3 = 3;
    public static final int TRANSFER_STATE_2 = 2;
    public static final int CAST_WAY_6 = 6;
    /**
     * reportPlayDetail takes its time from this timer, which must be started through startTiming
     * by the caller.
     */
    public static final int ACTION_PLAY = 1021;
    public static final int NET_TYPE_4 = 4;
    public static final int INSTALL_STATE_1 = 1;
    public static final int CAST_WAY_7 = 7;
    /**
     * ACTION_TV_COLLECT, with ACTION_TV_SEARCH and ACTION_PLAY, forms the 1020 block. The other
     * actions use 1001 to 1016.
     */
    public static final int ACTION_TV_COLLECT = 1022;
    public static final int CHANNEL_1 = 1;
    public static final int INSTALL_STATE_2 = 2;
    public static final int SCREEN_TYPE_1 = 1;
    public static final int START_SOURCE_1 = 1;
    public static final int CHANNEL_2 = 2;
    public static final int REMOTE_STATE_1 = 1;
    public static final int SCREEN_TYPE_2 = 2;
    public static final int START_SOURCE_2 = 2;
    public static final int CHANNEL_3 = 3;
    public static final int REMOTE_STATE_2 = 2;
    public static final int SCREEN_TYPE_3 = 3;
    public static final int START_SOURCE_3 = 3;
    public static final int CHANNEL_4 = 4;
    public static final int REMOTE_STATE_3 = 3;
    public static final int SCREEN_TYPE_4 = 4;
    /**
     * START_STATE_0, the START_ERROR_* codes, TELECONTROL_STATE_0 and LOGIN_TYPE_PHONE begin at 0
     * rather than 1. Code that treats 0 as "not set" would misread them.
     */
    public static final int START_STATE_0 = 0;
    public static final int CHANNEL_5 = 5;
    public static final int FEEDBACK_TYPE_1 = 1;
    public static final int SCREEN_TYPE_5 = 5;
    public static final int START_ERROR_0 = 0;
    public static final int SYSTEM_TYPE_1 = 1;
    public static final int FEEDBACK_TYPE_2 = 2;
    public static final int SCREEN_TYPE_6 = 6;
    public static final int START_ERROR_1 = 1;
    public static final int SYSTEM_TYPE_2 = 2;
    public static final int FEEDBACK_TYPE_3 = 3;
    public static final int SCREEN_TYPE_7 = 7;
    public static final int START_ERROR_2 = 2;
    public static final int SYSTEM_TYPE_3 = 3;
    public static final int FEEDBACK_TYPE_4 = 4;
    public static final int SCREEN_TYPE_8 = 8;
    public static final int START_ERROR_3 = 3;
    public static final int DEVICE_MODE_1 = 1;
    public static final int FEEDBACK_TYPE_5 = 5;
    public static final int SCREEN_TYPE_9 = 9;
    /**
     * CONNECT_TYPE_* has the values 1 and 2; CONNECT_WAY_* below runs from 1 to 5 and
     * CONNECT_STATE_* from 1 to 3.
     */
    public static final int CONNECT_TYPE_1 = 1;
    public static final int DEVICE_MODE_2 = 2;
    public static final int CLICK_STATE_1 = 1;
    public static final int SCREEN_TYPE_10 = 10;
    public static final int CONNECT_TYPE_2 = 2;
    public static final int DEVICE_MODE_3 = 3;
    public static final int CLICK_STATE_2 = 2;
    public static final int SCREEN_TYPE_11 = 11;

    /**
     * From here on the declarations come in rows of four families at a time. A gap of blank lines
     * does not mark a new section.
     */
    public static final int CONNECT_WAY_1 = 1;
    public static final int DEVICE_MODE_4 = 4;
    public static final int UPDATE_STATE_1 = 1;
    public static final int SCREEN_TYPE_12 = 12;

    public static final int CONNECT_WAY_2 = 2;
    public static final int SWITCH_STATE_1 = 1;
    public static final int UPDATE_STATE_2 = 2;
    public static final int LIVE_CHAT_OPER_1 = 1;

    public static final int CONNECT_WAY_3 = 3;
    public static final int SWITCH_STATE_2 = 2;
    public static final int CARD_OPER_TYPE_1 = 1;
    public static final int LIVE_CHAT_OPER_2 = 2;

    public static final int CONNECT_WAY_4 = 4;
    public static final int ONLINE_STATE_1 = 1;
    public static final int CARD_OPER_TYPE_2 = 2;
    public static final int LIVE_CHAT_OPER_3 = 3;


    public static final int CONNECT_WAY_5 = 5;
    public static final int ONLINE_STATE_2 = 2;
    public static final int CARD_OPER_TYPE_3 = 3;
    public static final int LIVE_CHAT_OPER_4 = 4;


    public static final int CONNECT_STATE_1 = 1;
    public static final int SYNC_STATE_1 = 1;
    public static final int CARD_STATE_1 = 1;
    public static final int LIVE_CHAT_OPER_5 = 5;


    public static final int CONNECT_STATE_2 = 2;
    public static final int SYNC_STATE_2 = 2;
    /**
     * SEARCH_INPUT_* runs from 1 to 5 and is declared alongside LIVE_CHAT_OPER_*, which runs from
     * 1 to 11.
     */
    public static final int SEARCH_INPUT_1 = 1;
    public static final int LIVE_CHAT_OPER_6 = 6;





    public static final int CONNECT_STATE_3 = 3;
    public static final int OPER_RESULT_1 = 1;
    public static final int SEARCH_INPUT_2 = 2;
    public static final int LIVE_CHAT_OPER_7 = 7;

    /**
     * TELECONTROL_TYPE_* takes the values 1 to 3; the matching TELECONTROL_STATE_* starts at 0.
     */
    public static final int TELECONTROL_TYPE_1 = 1;
    public static final int OPER_RESULT_2 = 2;
    public static final int SEARCH_INPUT_3 = 3;
    public static final int LIVE_CHAT_OPER_8 = 8;

    public static final int TELECONTROL_TYPE_2 = 2;
    public static final int OPER_RESULT_3 = 3;
    public static final int SEARCH_INPUT_4 = 4;
    public static final int LIVE_CHAT_OPER_9 = 9;

    public static final int TELECONTROL_TYPE_3 = 3;
    public static final int TV_STATE_1 = 1;
    public static final int SEARCH_INPUT_5 = 5;
    public static final int LIVE_CHAT_OPER_10 = 10;

    public static final int TELECONTROL_STATE_0 = 0;
    public static final int TV_STATE_2 = 2;
    /**
     * PLAY_OPER_TYPE_* and PLAY_TYPE_* each take the values 1 to 3.
     */
    public static final int PLAY_OPER_TYPE_1 = 1;
    public static final int LIVE_CHAT_OPER_11 = 11;

    public static final int TELECONTROL_STATE_1 = 1;
    public static final int TV_STATE_3 = 3;
    public static final int PLAY_OPER_TYPE_2 = 2;
    public static final int CHILD_SET_TYPE_1 = 1;
    public static final int SCAN_TYPE_1 = 1;
    public static final int BIND_STATE_1 = 1;
    public static final int PLAY_OPER_TYPE_3 = 3;
    public static final int CHILD_SET_TYPE_2 = 2;
    public static final int SCAN_TYPE_2 = 2;
    public static final int BIND_STATE_2 = 2;
    public static final int PLAY_TYPE_1 = 1;
    public static final int CHILD_SET_TYPE_3 = 3;
    public static final int SCAN_STATE_1 = 1;
    public static final int LOGIN_STEP_1 = 1;
    public static final int PLAY_TYPE_2 = 2;
    /**
     * PUT_INFO_OPER_* has the values 1 and 3 only.
     */
    public static final int PUT_INFO_OPER_1 = 1;
    public static final int SCAN_STATE_2 = 2;
    public static final int LOGIN_STEP_2 = 2;
    public static final int PLAY_TYPE_3 = 3;
    public static final int PUT_INFO_OPER_3 = 3;
    public static final int SCAN_RESULT_1 = 1;
    public static final int LOGIN_STEP_3 = 3;
    public static final int COLLECT_WAY_1 = 1;
    public static final int SHARE_SOURCE_1 = 1;
    public static final int SCAN_RESULT_2 = 2;
    public static final int LOGIN_MODE_1 = 1;
    public static final int COLLECT_WAY_2 = 2;
    public static final int SHARE_SOURCE_2 = 2;
    /**
     * The lower part of the KEY_CODE_* run, 2 to 8, starts here and continues with KEY_CODE_9 near
     * the top of the class.
     */
    public static final int KEY_CODE_2 = 2;
    public static final int LOGIN_MODE_2 = 2;
    public static final int VIDEO_TYPE_1 = 1;
    public static final int SHARE_SOURCE_3 = 3;
    public static final int KEY_CODE_3 = 3;
    public static final int LOGIN_ENTRY_1 = 1;
    public static final int VIDEO_TYPE_2 = 2;
    public static final int SHARE_TARGET_1 = 1;
    public static final int KEY_CODE_4 = 4;
    public static final int LOGIN_ENTRY_2 = 2;
    public static final int VIDEO_TYPE_3 = 3;
    public static final int SHARE_TARGET_2 = 2;
    public static final int KEY_CODE_5 = 5;
    public static final int LOGIN_ENTRY_3 = 3;
    public static final int COLLECT_TYPE_1 = 1;
    public static final int SHARE_TARGET_3 = 3;
    public static final int KEY_CODE_6 = 6;
    public static final int LOGIN_ENTRY_4 = 4;
    public static final int COLLECT_TYPE_2 = 2;
    public static final int APP_CLICK_SOURCE_1 = 1;
    public static final int KEY_CODE_7 = 7;
    /**
     * Phone login is 0. reportLoginType's loginType >= 0 test is what lets it through, while
     * unknown strings stay at -1.
     */
    public static final int LOGIN_TYPE_PHONE = 0;
    public static final int COLLECT_TYPE_3 = 3;
    public static final int APP_CLICK_SOURCE_2 = 2;
    public static final int KEY_CODE_8 = 8;
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int COLLECT_TYPE_4 = 4;
    public static final int APP_CLICK_SOURCE_3 = 3;
}
