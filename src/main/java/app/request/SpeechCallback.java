package app.request;

import app.common.BaseListener;

/**
 * 语音识别回调
 */
public interface SpeechCallback extends BaseListener {

    /**
     * 部分结果回调
     */
    void onResultText(String result);

    /**
     * 最终识别结果回调
     */
    void onFinalResult(String result, boolean forceFlag, int volume);

    /**
     * 开始回调
     */
    void onBegin();

    /**
     * 结束回调
     */
    void onEnd();

    /**
     * 取消回调
     */
    void onCancel();

    /**
     * 发生错误时回调
     *
     * @param code 错误码
     */
    void onErrorCode(int code);

    /**
     * 加载语法
     *
     * @param tag  语法标签
     * @param flag 是否成功
     */
    void onGrammarLoaded(String tag, boolean flag);

}
