/*
 * Stores app settings and cached server data as static save/get pairs over the two
 * SharedPreferences files from PreferenceStore, each pair sharing one key string. Most entries
 * live in the global file; client id, uin and splash data live in the user file. Ad info and
 * splash responses are stored as Gson JSON text: null is saved as an empty string and read back as
 * null. Writes use apply(), which returns before the disk write, except saveUin, which uses
 * commit(). Getters return a default for a missing entry: "", 0, false, or true for the
 * first-entry flag.
 */
package com.obrilor.remotecontrol.util;

import android.text.TextUtils;

import com.obrilor.remotecontrol.api.response.AdDeliverResponse;
import com.obrilor.remotecontrol.api.response.SplashResponse;

import com.google.gson.Gson;

public class AppPrefs {
    /**
     * These are the preference entry names. A value is found only under the exact string it was
     * written with, so renaming a key hides values saved earlier, and the getter then returns its
     * default.
     */
    private static String KEY_AD_CONFIG = "key_ad_config";
    private static String KEY_APP_CONFIG = "key_app_config";
    private static String KEY_CONTROLLER_MODE = "key_controller_mode";
    private static String KEY_AGREE_LAW = "key_agree_law";
    private static String KEY_JOIN_ID = "key_join_id";
    private static String KEY_CLIENTID = "key_clientid";
    private static String KEY_UPDATE_TIPS_TIME = "key_update_tips_time";
    private static String KEY_SP_LOGIN_TYPE = "key_login_type";
    private static String KEY_UIN = "key_uin";
    private static String KEY_SPLASH_DATA = "key_splash_data";
    private static String KEY_VERSION = "key_version";
    private static String KEY_VERSION_CODE = "key_version_code";
    private static String KEY_XWALK_SO_LENGTH = "key_xwalk_so_length";
    private static String KEY_UPGRADE_FLAG = "key_upgrade_flag";

    private static String KEY_FIRST_IN = "first_in";                     //首次进入app
    private static String KEY_HAS_AGREED_AGREEMENT = "has_agreed_agreement";                 //是否同意协议

    /**
     * The ad info is stored as JSON under the ad config key in the global file. Null writes an
     * empty string, which getAdInfo turns back into null.
     */
    public static void saveAdInfo(AdDeliverResponse.AdInfo adInfo) {
        if (adInfo != null) {
            String json = new Gson().toJson(adInfo);
            saveString(KEY_AD_CONFIG, json);
        } else {
            saveString(KEY_AD_CONFIG, "");
        }
    }

    /**
     * This goes through saveString, so the text lands in the global file, where getAppConfig reads
     * it.
     */
    public static void saveAppConfig(String info) {
        saveString(KEY_APP_CONFIG, info);
    }

    public static void saveControllerMode(int mode) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putInt(KEY_CONTROLLER_MODE, mode).apply();
    }

    public static void saveJoinId(int join_id) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putInt(KEY_JOIN_ID, join_id).apply();
    }

    /**
     * The client id is written to the user file, not the global one, so getClientId reads that
     * same file and returns "" when the entry is missing.
     */
    public static void saveClientId(String cid) {
        PreferenceStore.INSTANCE.getUserPrefs().edit().putString(KEY_CLIENTID, cid).apply();
    }

    public static void saveUpdateTipsTime(long time) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putLong(KEY_UPDATE_TIPS_TIME, time).apply();
    }

    public static void saveLoginType(String loginType) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putString(KEY_SP_LOGIN_TYPE, loginType).apply();
    }

    public static void saveUin(String mac) {
        // 同步写入
        PreferenceStore.INSTANCE.getUserPrefs().edit().putString(KEY_UIN, mac).commit();
    }

    public static void saveSplashData(String info) {
        PreferenceStore.INSTANCE.getUserPrefs().edit().putString(KEY_SPLASH_DATA, info).apply();
    }

    /**
     * The response is serialized to JSON and stored through saveSplashData in the user file. Null
     * becomes an empty string, so a later getSplashResponse returns null.
     */
    public static void saveSplashResponse(SplashResponse resp) {
        if (resp != null) {
            String json = new Gson().toJson(resp);
            saveSplashData(json);
        } else {
            saveSplashData("");
        }
    }

    /**
     * Generic writer for any string key in the global file. getStringByKey is the matching reader
     * and defaults to an empty string.
     */
    public static void saveString(String key, String value) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putString(key, value).apply();
    }

    public static void saveVersion(String version) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putString(KEY_VERSION, version).apply();
    }

    public static void saveVersionCode(int code) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putInt(KEY_VERSION_CODE, code).apply();
    }

    public static void saveXwalkSoLength(long length) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putLong(KEY_XWALK_SO_LENGTH, length).apply();
    }

    public static void saveAgreeLaw(boolean isAgree) {
       PreferenceStore.INSTANCE.getGlobalPrefs().edit().putBoolean(KEY_AGREE_LAW, isAgree).apply();
    }

    /**
     * Reads the ad config text through getStringByKey. An empty or missing entry skips parsing,
     * and JSON that Gson cannot map to AdInfo is swallowed. Both cases return null, so callers
     * must handle null.
     */
    public static AdDeliverResponse.AdInfo getAdInfo() {
        String json = getStringByKey(KEY_AD_CONFIG);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, AdDeliverResponse.AdInfo.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getAppConfig() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getString(KEY_APP_CONFIG, "");
    }

    public static int getControllerMode() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getInt(KEY_CONTROLLER_MODE, 0);
    }

    public static int getJoinId() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getInt(KEY_JOIN_ID, 0);
    }

    public static String getClientId() {
        return PreferenceStore.INSTANCE.getUserPrefs().getString(KEY_CLIENTID, "");
    }

    public static long getUpdateTipsTime() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getLong(KEY_UPDATE_TIPS_TIME, 0);
    }

    public static String getLoginType() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getString(KEY_SP_LOGIN_TYPE, "");
    }

    public static String getUin() {
        return PreferenceStore.INSTANCE.getUserPrefs().getString(KEY_UIN, "");
    }

    public static String getSplashData() {
        return PreferenceStore.INSTANCE.getUserPrefs().getString(KEY_SPLASH_DATA, "");
    }

    /**
     * Same pattern as getAdInfo, applied to the user file's splash entry: empty text or a Gson
     * failure both return null.
     */
    public static SplashResponse getSplashResponse() {
        String json = getSplashData();
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, SplashResponse.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getStringByKey(String key) {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getString(key, "");
    }

    public static String getVersion() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getString(KEY_VERSION, "");
    }

    public static int getVersionCode() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getInt(KEY_VERSION_CODE, 0);
    }

    public static long getXwalkSoLength() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getLong(KEY_XWALK_SO_LENGTH, 0);
    }

    public static boolean isAgreeLaw() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getBoolean(KEY_AGREE_LAW, false);
    }

    /**
     * Defaults to true, so a fresh install reports first entry until saveFirstIn(false) has been
     * stored.
     */
    public static boolean isFirstIn(){
        return PreferenceStore.INSTANCE.getGlobalPrefs().getBoolean(KEY_FIRST_IN, true);
    }

    public static void saveFirstIn(boolean isFirstEnter){
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putBoolean(KEY_FIRST_IN, isFirstEnter).apply();
    }

    public static boolean hasAgreedAgreement(){
        return PreferenceStore.INSTANCE.getGlobalPrefs().getBoolean(KEY_HAS_AGREED_AGREEMENT, false);
    }

    public static void saveHasAgreedAgreement(boolean hasAgreedAgreement){
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putBoolean(KEY_HAS_AGREED_AGREEMENT, hasAgreedAgreement).apply();
    }

    public static boolean isUpgradeFlag() {
        return PreferenceStore.INSTANCE.getGlobalPrefs().getBoolean(KEY_UPGRADE_FLAG, false);
    }

    public static void setUpgradeFlag(boolean upgrade) {
        PreferenceStore.INSTANCE.getGlobalPrefs().edit().putBoolean(KEY_UPGRADE_FLAG, upgrade).apply();
    }

    /**
     * Removes the key rather than writing an empty value; getUin then returns its "" default.
     * Unlike saveUin, this uses apply().
     */
    public static void clearUin(){
        PreferenceStore.INSTANCE.getUserPrefs().edit().remove(KEY_UIN).apply();
    }
}
