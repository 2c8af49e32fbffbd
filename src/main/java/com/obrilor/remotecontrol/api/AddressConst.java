/*
 * Holds server base URLs. Several services have an online and a test address, and their getters
 * pick one by the static isOnline flag. The flag is public, mutable and starts true, so the
 * getters return the online hosts until some code sets it to false. Constants without a test
 * counterpart, and the public ones, are read directly with no switching.
 */
package com.obrilor.remotecontrol.api;

public class AddressConst {
    public static final String URL_GET_TV_SYSTEM_APP_BLACK_LIST = "http://appv2.tvpartner.example/";
    /**
     * Ends with '&', so callers append further query parameters.
     */
    public static final String CAPTCHA_URL = "http://pcap.vendor.example/v1/cap/captcha?app_code=funtv&cl=funtv&";
    public static final String UPDATE_URL = "http://ota.tvpartner.example/";
    // 广告配置地址
    public static final String AD_CONFIG = "http://conf.vendor.example/interface/config?client=ftvmaa&file=ftvmaa-aconfig&";
    //电视开机图API地址
    private static final String URL_GET_SPLASH_PIC_TEST = "http://172.17.12.130:8480/file-ms-service/";
    private static final String URL_GET_SPLASH_PIC = "http://fmg.tv.vendor.example/";
    /**
     * Has no test counterpart and no getter, so isOnline does not affect it.
     */
    public static final String FUN_USER_FEEDBACK_HOST = "http://jo.tvpartner.example/";
    private static final String FUN_TV_ACCOUNT_SYSTEM_HOST = "https://ja-tv.vendor.example/";
    private static final String FUN_TV_ACCOUNT_SYSTEM_HOST_TEST = "http://172.17.12.130:8180/";

    //获取消息服务器的IP和Port
    private static final String URL_GET_IP_AND_PORT_TEST = "http://172.17.12.140:8086/host";
    private static final String URL_GET_IP_AND_PORT = "https://message-tv.vendor.example/host";
    //泛在商城URL
    public static final String URL_APP_MARKET_TEST = "http://172.17.12.130:8380/banana-service/";
    /**
     * Public like its test counterpart, so code that reads either constant directly skips the
     * isOnline choice.
     */
    public static final String URL_APP_MARKET = "https://appv2-tv.vendor.example/";

    private static final String FUN_MESSAGE_SYSTEM_HOST_TEST = "http://172.17.12.130:8480/tv_message/";
    private static final String FUN_MESSAGE_SYSTEM_HOST = "https://card-tv.vendor.example/";

    public static final String CONFIG_DATA_URL_TEST = "http://172.17.5.112:8082/";
    public static final String CONFIG_DATA_URL = "https://fmg-tv.vendor.example/";

    /**
     * Both map-API strings hold the same URL and are not final, so getMapiURL returns the same
     * host whatever isOnline is.
     */
    private static String FUN_MAPI_HOST_TEST = "https://mapi-tv.vendor.example/";
    private static String FUN_MAPI_HOST = "https://mapi-tv.vendor.example/";
    // 广告投放接口
    public static final String AD_DELIVER = "http://pub.vendor.example/interface/deliver?ap=ape_fzs_lp";

    // 日志上传URL
    public static final String URL_LOG_UPLOAD = "http://yhds-admin.tv.vendor.example";

    //判断是否是在线地址：true为在线，false是线下
    public static boolean isOnline = true;

    /**
     * Each of these getters reads isOnline on every call, so changing the flag at runtime affects
     * later calls.
     */
    public static String getMessageSystemURL() {
        return isOnline ? FUN_MESSAGE_SYSTEM_HOST : FUN_MESSAGE_SYSTEM_HOST_TEST;
    }

    public static String getAccountURL() {
        return isOnline ? FUN_TV_ACCOUNT_SYSTEM_HOST : FUN_TV_ACCOUNT_SYSTEM_HOST_TEST;
    }

    public static String getIPAndPortURL() {
        return isOnline ? URL_GET_IP_AND_PORT : URL_GET_IP_AND_PORT_TEST;
    }

    public static String getSplashURL() {
        return isOnline ? URL_GET_SPLASH_PIC : URL_GET_SPLASH_PIC_TEST;
    }

    public static String getMapiURL() {
        return isOnline ? FUN_MAPI_HOST : FUN_MAPI_HOST_TEST;
    }

    public static String getConfigDataUrl() {
        return isOnline ? CONFIG_DATA_URL : CONFIG_DATA_URL_TEST;
    }

    public static String getAppMarketUrl() {
        return isOnline ? URL_APP_MARKET : URL_APP_MARKET_TEST;
    }

    /**
     * Returns the single log upload URL whatever isOnline is.
     */
    public static String getLogUploadUrl() {
        return URL_LOG_UPLOAD;
    }
}
