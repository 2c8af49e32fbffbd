package app.request;

/**
 *  @Description: 识别自定义回调接口
 */
public interface RecognizerCallback {
    /**
     * 识别有结果时回调
     */
    void onResult(int type, String content);

    /**
     * 进度回调
     */
    void onProgress(int audioLen, int endPoint);

    /**
     * 发生错误时回调
     * @param error 错误码
     */
    void onError(int error);
}
