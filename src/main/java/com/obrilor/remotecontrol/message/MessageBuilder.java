/*
 * Builds each outgoing ObrilorMessage on a common base that carries the client id, a fixed
 * platform type, the app version name and an appId. Each factory then sets the client message type
 * and, for requests with data, a JSON body built from a request object. AppSettings calls these
 * factories, and the register, ack and video-call messages it builds are also the ones its timers
 * resend.
 */
package com.obrilor.remotecontrol.message;

import android.text.TextUtils;

import com.obrilor.protobuf.message.request.AckVideoCallReq;
import com.obrilor.protobuf.message.request.CancelVideoCallReq;
import com.obrilor.protobuf.message.request.RegisterReq;
import com.obrilor.protobuf.message.request.RemoteOptimizeReq;
import com.obrilor.protobuf.message.request.StartVideoCallReq;
import com.obrilor.protobuf.message.request.TvShowProgramReq;
import com.obrilor.protobuf.message.request.VideoCallFailedReq;
import com.obrilor.protobuf.proto.ClientMessageType;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallSession;
import com.obrilor.remotecontrol.user.info.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds outgoing ObrilorMessage objects. The appId is "server" for register, ping and ack, and
 * feature-specific strings for the TV and video-call messages.
 */
public class MessageBuilder {
    /**
     * Reads the client id and version name each time it is called, so messages built after an
     * account change carry the new id.
     */
    private static ObrilorMessage.Builder buildBaseMessage(String appId) {
        return new ObrilorMessage.Builder()
                .account(AccountManager.getInstance().getClientId())
                .platType("funtv_mobile")
                .version(CommonUtils.getVersionName(FunApplication.getContext()))
                .appId(appId);
    }

    public static ObrilorMessage registerMessage() {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("server");
        final UserSession userSession = AccountManager.getInstance().getAccountStore();
        final RegisterReq registerReq = new RegisterReq();
        // The phone field falls back to the user id when the user name is null or empty.
        if (TextUtils.isEmpty(userSession.getUserName())) {
            registerReq.setPhone(userSession.getUserId());
        } else {
            registerReq.setPhone(userSession.getUserName());
        }
        builder.messageType(ClientMessageType.CONNECTION_MESSAGE_REQ).body(registerReq.toJson());

        return builder.build();
    }

    public static ObrilorMessage pingMessage() {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("server");
        // A heartbeat has no body and is handed to PushClient.startHeartbeat instead of being sent
        // once.
        builder.messageType(ClientMessageType.HEART_BEAT);
        return builder.build();
    }
    public static ObrilorMessage ackMessage(String messageId) {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("server");
        // The messageId must be the id of the received push being acknowledged, not a new id.
        builder.messageType(ClientMessageType.MESSAGE_RES).messageId(messageId);
        return builder.build();
    }

    public static ObrilorMessage remoteOptimizeMessage(String tvId, String tvMac) {
        ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("com.obrilor.controlservice");
        final RemoteOptimizeReq remoteOptimizeReq = new RemoteOptimizeReq();
        // The TV's MAC is the target and its id is sent separately.
        remoteOptimizeReq.setTarget(tvMac);
        remoteOptimizeReq.setTvId(tvId);
        builder.messageType(ClientMessageType.REMOTE_OPTIMIZE_REQ).body(remoteOptimizeReq.toJson());
        return builder.build();
    }

    public static ObrilorMessage tvShowProgramMessage(String tvId, String tvMac) {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("tv.fun.children");
        final TvShowProgramReq req = new TvShowProgramReq();
        req.setTarget(tvMac);
        req.setTvId(tvId);
        builder.messageType(ClientMessageType.TV_SHOW_PROGRAM_REQ).body(req.toJson());
        return builder.build();
    }

    public static ObrilorMessage videoCallFailedMessage(int code, String message,
            String tvMac, String tvId) {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("tv.fun.videocall");
        final VideoCallFailedReq req = new VideoCallFailedReq();
        req.setCode(code);
        req.setMessage(message);
        // The single target has the form mac_tvId; for example, tvMac "m1" and tvId "42" give
        // "m1_42". Parameter order is tvMac first and tvId second, and the target string keeps
        // that order.
        List<String> target = new ArrayList<>();
        target.add(String.format("%s_%s", tvMac, tvId));
        req.setTargets(target);
        builder.messageType(ClientMessageType.VIDEOCALL_FAILED_REQ).body(req.toJson());
        return builder.build();
    }

    /**
     * session must be non-null because its fields are read directly; AppSettings.startVideoCall
     * checks this before calling.
     */
    public static ObrilorMessage startVideoCallMessage(VideoCallSession session) {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("tv.fun.videocall");
        final StartVideoCallReq req = new StartVideoCallReq();
        req.setPhone(session.getPhone());
        req.setMac(session.getMac());
        req.setSessionId(session.getSessionId());
        req.setPhone_resolution(session.getPhoneResolution());
        req.setTvId(session.getTvId());
        req.setUserId(session.getUserId());
        builder.messageType(ClientMessageType.VIDEOCALL_START_REQ).body(req.toJson());
        return builder.build();
    }

    public static ObrilorMessage ackVideoCallMessage(boolean agree, VideoCallSession session) {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("tv.fun.videocall");
        final AckVideoCallReq req = new AckVideoCallReq();
        req.setAgree(agree);
        req.setPhone(session.getPhone());
        req.setMac(session.getMac());
        req.setSessionId(session.getSessionId());
        req.setPhone_resolution(session.getPhoneResolution());
        // Unlike the start request, the answer carries both the phone resolution and the session's
        // own resolution, along with the accept flag.
        req.setMac_resolution(session.getResolution());
        req.setTvId(session.getTvId());
        req.setUserId(session.getUserId());
        builder.messageType(ClientMessageType.VIDEOCALL_ACK_REQ).body(req.toJson());
        return builder.build();
    }

    public static ObrilorMessage cancelVideoCallMessage(VideoCallSession session) {
        final ObrilorMessage.Builder builder = MessageBuilder.buildBaseMessage("tv.fun.videocall");
        final CancelVideoCallReq req = new CancelVideoCallReq();
        req.setSessionId(session.getSessionId());
        // The cancel goes to both call ends: the phone, and the TV in mac_tvId form.
        List<String> target = new ArrayList<>();
        target.add(session.getPhone());
        target.add(String.format("%s_%s", session.getMac(), session.getTvId()));
        req.setTargets(target);
        builder.messageType(ClientMessageType.VIDEOCALL_CANCEL_REQ).body(req.toJson());
        return builder.build();
    }
}
