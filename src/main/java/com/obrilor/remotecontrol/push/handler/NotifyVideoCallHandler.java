/*
 * Handles an incoming video-call notification, and only while VideoCallManager reports isCalling.
 * When the manager's state is non-zero, it records the new session and, if that session differs
 * from the current one, sends a failure with code 300 back for the caller's MAC and account.
 * Otherwise, for a session it has not seen, it switches to the main thread, starts the call
 * timeout, saves the session, state 3 and an UNACCEPT call record, and opens VCCallActivity with
 * the call details as extras.
 */
package com.obrilor.remotecontrol.push.handler;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.protobuf.message.response.NotifyVideoCallResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.SplashActivity;
import com.obrilor.remotecontrol.database.CallsRecord;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.client.VCCallActivity;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import app.protocol.MessageParser;

public class NotifyVideoCallHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null || !VideoCallManager.getInstance().isCalling()) {
            return;
        }

        int messageType = message.messageType;
        NotifyVideoCallResponse response = (NotifyVideoCallResponse) MessageParser.parseMessage(message.body, messageType);
        if (response == null) {
            return;
        }

        // With a non-zero state this push never opens a screen; it only records the session and
        // may reply with a failure.
        if (VideoCallManager.getInstance().getState() != 0) {
            if (!VideoCallManager.getInstance().hasSession(response.getSessionId())) {
                // Saving the session here means a repeat of this notification is dropped by the
                // hasSession check below once the state is back to 0.
                VideoCallManager.getInstance().saveSession(response.getSessionId());
            }

            if (!VideoCallManager.getInstance().getSessionId().equalsIgnoreCase(response.getSessionId())) {
                AppSettings.getInstance().sendVideoCallFailed(300,
                        "正在通话", response.getMac(), response.getAccount_id());
            }
            return;
        }

        // A session that has already been seen does not ring again.
        if (VideoCallManager.getInstance().hasSession(response.getSessionId())) {
            return;
        }

        FunApplication.getInstance().runOnMainThread(() -> {
            Activity activity = FunApplication.getInstance().getTopActivity();
            // This is checked again on the main thread: if the call screen is already on top,
            // nothing is started and no state changes.
            if (activity instanceof VCCallActivity) {
                return;
            }
            AppSettings.getInstance().startVideoCallTimeout();

            VideoCallManager.getInstance().saveSession(response.getSessionId());
            VideoCallManager.getInstance().setState(3);
            VideoCallManager.getInstance().saveCallRecord(response.getMac(),
                    response.getAccount_id(), CallsRecord.CallType.UNACCEPT);

            ReportManager.getInstance().setOperId(3);
            Intent intent = new Intent(FunApplication.getInstance(), VCCallActivity.class);
            intent.putExtra("call_type", 3);
            intent.putExtra("call_mac", response.getMac());
            intent.putExtra("call_phone", response.getPhone());
            intent.putExtra("call_tv_resolution", response.getMac_resolution());
            intent.putExtra("call_session_id", response.getSessionId());
            intent.putExtra("call_tv_id", response.getAccount_id());
            intent.putExtra("call_user_id", response.getUserId());
            // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
            // application context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (activity != null) {
                UiUtils.startActivityWithAnimation(FunApplication.getInstance(), intent, R.anim.alpha_in, R.anim.alpha_out);
            } else {
                // No activity is showing: start the splash screen beneath the call screen
                Intent splashIntent = new Intent(FunApplication.getInstance(), SplashActivity.class);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UiUtils.startActivitiesWithAnimation(FunApplication.getInstance(), new Intent[]{splashIntent, intent}, R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }
}
