/*
 * Base for speech engines that report status, volume and results through a Handler, so the owner
 * handles those events on the handler's thread. Subclasses supply the engine lifecycle; the status
 * field starts as idle.
 */
package com.obrilor.remotecontrol.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class RecognizerBase {

    protected Context context;
    protected Handler handler;

    protected VoiceStatus status = VoiceStatus.idle;

    public RecognizerBase(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 初始化引擎
     */
    public abstract void initEngines();

    /**
     * 释放引擎
     */
    public abstract void release();

    /**
     * 停止录音
     */
    public abstract void pauseEngines();

    public VoiceStatus getStatus() {
        return status;
    }

    /**
     * 将原始音量换算为音量等级，最高为7级
     */
    public int calculateLevel(int rawVolume) {
        // Integer division scales by 7/100 and then adds one: 0 gives 1, 50 gives 350/100+1 = 4,
        // and 100 gives 8, which is capped to 7.
        int level = (rawVolume * 7) / 100 + 1;
        return level > 7 ? 7 : level;
    }

    /**
     * Packs arguments by message type. Status and volume messages carry params[0] as obj. A result
     * message needs a Boolean and a String and takes an optional third String for the semantic.
     * Any other type is sent with no payload. Wrong types or too few params throw, and a null
     * handler drops the message.
     */
    public void sendMessage(int what, Object... params) {
        if (handler == null) return;
        Message msg = Message.obtain(handler, what);
        if (what == VoiceRecognizer.MSG_STATUS_CHANGED) {
            msg.obj = params[0];
        } else if (what == VoiceRecognizer.MSG_RESULT) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", (Boolean) params[0]);
            bundle.putString("err_tips", (String) params[1]);
            if (params.length >= 3) {
                String semantic = (String) params[2];
                bundle.putString("semantic", semantic);
            }
            msg.setData(bundle);
        } else if (what == VoiceRecognizer.MSG_VOLUME_CHANGED) {
            msg.obj = params[0];
        }
        msg.sendToTarget();
    }
}
