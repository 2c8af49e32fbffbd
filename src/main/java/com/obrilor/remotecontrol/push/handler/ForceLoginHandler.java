/*
 * Reacts to a forced-login push by logging the account out on the main thread, and announces it
 * both as a toast and as a TextMessage on EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.TextMessage;
import com.obrilor.remotecontrol.user.BaseUserCenterActivity;
import com.obrilor.remotecontrol.util.UiUtils;
import org.greenrobot.eventbus.EventBus;

public class ForceLoginHandler implements PushHandler {
    /**
     * The work is queued on the main thread because it shows a toast and may start an activity;
     * logout runs before the screen switch.
     */
    private void promptLogin() {
        FunApplication.getInstance().runOnMainThread(() -> {
            FunApplication.getInstance().postToastResource(R.string.muti_login);
            AccountManager.getInstance().logout(true);

            Activity topActivity = FunApplication.getInstance().getTopActivity();
            // Only a user-center screen on top is replaced by MainActivity; any other top screen
            // stays as it is.
            if (topActivity instanceof BaseUserCenterActivity) {
                Intent intent = new Intent(topActivity, MainActivity.class);
                topActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        promptLogin();
        EventBus.getDefault().post(new TextMessage(UiUtils.getStringRes(R.string.muti_login)));
    }
}
