/*
 * Turns EventBus messages about requests, failures, multiple logins, timeouts and TV info changes
 * into calls on overridable handle methods, each delivered on the main thread. Subclasses override
 * only the handlers they need. By default a failure shows a toast for known codes, a
 * multiple-login event closes the activity, and the rest do nothing.
 */
package com.obrilor.remotecontrol.base;

import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.event.MessageMutiLoginEvent;
import com.obrilor.remotecontrol.event.MessageTimeOutEvent;
import com.obrilor.remotecontrol.event.MessageTvInfoChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract so each screen extends it and picks its handlers. The subscriber methods only log and
 * delegate, so behaviour changes belong in the handle methods.
 */
public abstract  class BaseMessagaActivity extends BaseEventActivity {
    private final String TAG = BaseMessagaActivity.class.getSimpleName();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSuccess(com.obrilor.remotecontrol.event.MessageSuccessEvent event) {
        Log.d(TAG, "onMessageEventSuccess");
        handleSuccessEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFailedEvent(com.obrilor.remotecontrol.event.MessageFailedEvent event) {
        Log.d(TAG, "onMessageFailedEvent");
        handleFailedEvent(event);
    }

    /* 事件总线onMessageMutiLogin函数 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMutiLogin(MessageMutiLoginEvent event) {
        Log.d(TAG, "onMessageMutiLogin");
        handleMutiLoginEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTimeOut(MessageTimeOutEvent event) {
        Log.d(TAG, "onMessageTimeOut");
        handleTimeOutEvent(event);
    }

    /* 电视信息变更回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTvInfoChange(MessageTvInfoChangeEvent event) {
        Log.d(TAG, "onMessageTvInfoChange");
        handleTvInfoChangeEvent(event);
    }

    /* 子类可以继承的方法，处理指定的eventbus消息 */

    protected void handleSuccessEvent(com.obrilor.remotecontrol.event.MessageSuccessEvent event) {

    }

    /**
     * Maps failure codes to toasts: 201 and 203 give a generic request failure, 204 a receive
     * failure, and 205 a lost server link; any other code is ignored.
     */
    protected void handleFailedEvent(com.obrilor.remotecontrol.event.MessageFailedEvent event) {
        switch (event.code) {
            case 201:
            case 203:
                // Toasts appear only while this activity is resumed, so a paused activity that
                // still receives the event stays silent.
                if (isOnResume())
                     FunApplication.getInstance().showToast("请求失败，请稍后再试");
                break;
            case 204:
                if (isOnResume())
                    FunApplication.getInstance().showToast("接收消息失败，请稍后再试");
                break;
            case 205:
                if (isOnResume())
                    FunApplication.getInstance().showToast("与服务器断开连接");
                break;
            default:
                break;
        }
    }

    protected void handleMutiLoginEvent(MessageMutiLoginEvent event) {
        // The default reaction to a multiple-login event is to close this activity; override to
        // keep it open.
        finish();
    }

    protected void handleTvInfoChangeEvent(MessageTvInfoChangeEvent event) {
    }

    protected void handleTimeOutEvent(MessageTimeOutEvent event) {
    }
}
