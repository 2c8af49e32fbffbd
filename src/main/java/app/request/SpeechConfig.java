/*
 * Holds the speech engine's configuration values and supplies the table that maps option names to
 * numeric parameter ids. The String constructor registers that table with OptionRegistry under the
 * given app id as soon as the object is built; the no-argument constructor registers nothing. The
 * other fields are plain get/set values with defaults: vadEnabled true, saveLog false, timeout
 * 500, engineType 0, mode 1.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import app.common.OptionRegistry;

 class SpeechConfig {

    /**
     * 配置参数
     */
    private String appKey;
    private String serverUrl;
    private String token;
    private String grammarPath;
    private String wakeupWord;
    private String vadModel;
    private boolean vadEnabled = true;
    private boolean saveLog = false;
    private int timeout = 500;
    private int engineType = 0;
    private int mode = 1;
    /**
     * Starts as false because it has no initializer, unlike the other flags.
     */
    private boolean debugEnabled;

    protected SpeechConfig() {

    }

    protected SpeechConfig(String appid) {
        // getDefaultParams is called from the constructor, so an override in a subclass runs
        // before that subclass's own fields are initialized.
        OptionRegistry.register(appid, getDefaultParams());
    }

    /**
     * 启用debug
     * @param debugEnabled debug
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * 默认实现返回空字符串
     */
    protected String resolveAddress(String string) {
        // The argument is ignored; a subclass must override this to derive any address.
        return "";
    }

    /**
     * 获取默认参数
     *
     * @return 参数名到参数编号的映射
     */
    public Map<String, Integer> getDefaultParams() {
        // Builds a new HashMap on each call, so one caller's changes do not appear in the map a
        // later call returns.
        Map<String, Integer> map = new HashMap<>();
        map.put("asr_serviceMode", 1001);
        map.put("asr_voiceField", 1003);
        map.put("asr_language", 1004);
        map.put("asr_domain", 1008);
        map.put("asr_serverAddr", 1009);
        map.put("asr_VADTimeoutFrontSil", 1010);
        map.put("asr_VADTimeoutBackSil", 1011);
        map.put("asr_wakeUPWord", 1013);
        map.put("asr_netTimeout", 1014);
        map.put("nlu_enable", 1020);
        map.put("nlu_scenario", 1021);
        map.put("nlu_serverAddr", 1022);
        map.put("general_history", 1030);
        map.put("general_city", 1031);
        map.put("general_voiceID", 1032);
        map.put("general_gps", 1033);
        map.put("asr_samplingRate", 1044);
        map.put("asr_OPTEngineTag", 1050);
        map.put("asr_OPTResultFilter", 1051);
        map.put("asr_OPTRecordingEnabled", 1053);
        map.put("asr_OPTPrintLog", 1054);
        map.put("asr_OPTFixASRContinuous", 1055);
        map.put("asr_OPTVadEnabled", 1061);
        map.put("asr_OPTFrontVadEnabled", 1056);
        map.put("asr_OPTSaveRecordingData", 1058);
        map.put("asr_OPTResultJson", 1059);
        map.put("asr_OPTFrontCacheTime", 1060);
        map.put("asr_OPTPrintEngineLog", 1062);
        map.put("asr_OPTPrintTime", 1063);
        map.put("asr_OPTFrontResetCacheByteTime", 1070);
        map.put("asr_OPTDebugSaveLog", 1071);
        map.put("asr_OPTDebugPostlog", 1072);
        map.put("asr_OPTUseHandlerThread", 1073);
        map.put("asr_OPTSaveAfterVadRecordingData", 1074);
        map.put("asr_OPTMarkVAD", 1075);
        map.put("asr_OPTResultJson", 1059);
        map.put("asr_OPTResultJson", 1059);
        map.put("asr_OPTResultJson", 1059);
        // Keys are unique in a map, so the result holds 36 entries; their ids run from 1001 to
        // 1075, apart from 3150 for the wakeup threshold.
        map.put("wakeup_OPTThresholdValue", 3150);
        return map;
    }

    public String getToken() {
        return token;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVadModel() {
        return vadModel;
    }

    /**
     * Protected, unlike the other setters, so only this package or subclasses can change the
     * engine type.
     */
    protected void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public void setVadModel(String vadModel) {
        this.vadModel = vadModel;
    }

    public void setVadEnabled(boolean vadEnabled) {
        this.vadEnabled = vadEnabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setSaveLog(boolean saveLog) {
        this.saveLog = saveLog;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setWakeupWord(String wakeupWord) {
        this.wakeupWord = wakeupWord;
    }

    public boolean isVadEnabled() {
        return vadEnabled;
    }

    public void setGrammarPath(String grammarPath) {
        this.grammarPath = grammarPath;
    }

    public boolean isSaveLog() {
        return saveLog;
    }

    public int getTimeout() {
        return timeout;
    }

    protected int getEngineType() {
        return engineType;
    }

    public int getMode() {
        return mode;
    }

    public String getWakeupWord() {
        return wakeupWord;
    }

    public String getGrammarPath() {
        return grammarPath;
    }

}
