/*
 * Holds recognizer settings in which scene type and net mode may change only to values found in
 * the grammar ID list, plus a retry count, a result string and a JSON load-status string.
 * setGrammarIds has to be called before setSceneType or setNetMode will accept a new value; until
 * then only the current value is accepted.
 */
package app.request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerSettings extends RecognizerBase {

    /**
     * 识别场景类型，默认 3
     */
    private int sceneType = 3;
    /**
     * 可切换的ID列表
     */
    private List<Integer> grammarIds;
    /**
     * 默认 3
     */
    private int netMode = 3;
    /**
     * 默认 3
     */
    private int retryCount = 3;
    private String resultText = null;
    /**
     * 语法加载状态（json）
     */
    private String loadStatus = "";

    public int getNetMode() {
        return netMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void updateLoadStatus(String grammaTag, boolean loadGrammaSuccess) {
        try {
            JSONObject tempObject = new JSONObject();
            tempObject.put("grammaTag", grammaTag);
            tempObject.put("loadGrammaSuccess", loadGrammaSuccess);
            // Serializes the tag and the success flag as a JSON object and removes every '/'
            // character from that text; on JSONException the previous status is kept.
            loadStatus = tempObject.toString().replaceAll("\\/", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGrammarIds(List<Integer> grammarIds) {
        this.grammarIds = grammarIds;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    /**
     * Returns true with no change when type equals the current value. Otherwise it scans
     * grammarIds and adopts type only if listed: with ids [3, 5], setSceneType(5) stores 5 and
     * returns true, while setSceneType(7) returns false and keeps the old value.
     */
    public boolean setSceneType(int type) {

        if (sceneType == type) {
            return true;
        }
        if (grammarIds != null) {
            for (int o : grammarIds) {
                if (type == o) {
                    this.sceneType = type;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Follows the same rule as setSceneType and checks against the same grammarIds list, so both
     * settings draw from one set of allowed values.
     */
    public boolean setNetMode(int type) {
        if (netMode == type) {
            return true;
        }
        if (grammarIds != null) {
            for (int o : grammarIds) {
                if (type == o) {
                    this.netMode = type;
                    return true;
                }
            }
        }
        return false;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    public String getResultText() {
        return resultText;
    }

    public String getLoadStatus() {
        return loadStatus;
    }

    /**
     * 获取配置的识别类型
     * 默认 3
     *
     * @return 返回识别场景类型
     */
    public int getSceneType() {
        return sceneType;
    }

    /**
     * @return 可用ID
     */
    public List<Integer> getGrammarIds() {
        return grammarIds;
    }

}
