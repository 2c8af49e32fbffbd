/*
 * Turns a JSON push payload into a typed message object, choosing the response class from the
 * numeric push type. Each known type passes the text to BaseMessage.fromJson with its own class. A
 * parse failure is printed and then falls through to the shared null return. Callers therefore get
 * null for empty text, for an unknown type and for a malformed payload alike, and must null-check
 * the result. One type ignores the payload and returns a plain BaseMessage.
 */
package app.protocol;

import android.text.TextUtils;

import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.protobuf.message.response.BindPushMessage;
import com.obrilor.protobuf.message.response.CancelVideoCallResponse;
import com.obrilor.protobuf.message.response.GetUnreadMsgCountResponse;
import com.obrilor.protobuf.message.response.NotifyIfOnlineResponse;
import com.obrilor.protobuf.message.response.NotifyVideoCallResponse;
import com.obrilor.protobuf.message.response.RemoteOptimizeResponse;
import com.obrilor.protobuf.message.response.StartVideoCallResponse;
import com.obrilor.protobuf.message.response.TvShowProgramResponse;
import com.obrilor.protobuf.message.response.TvStatusResponse;
import com.obrilor.protobuf.message.response.UnBindPushMessage;
import com.obrilor.protobuf.message.response.VideoCallFailedResponse;
import com.obrilor.protobuf.proto.PushMessageType;

/**
 * 
 * 将json转换为对应的消息
 * 
 */
public class MessageParser {
	public static BaseMessage parseMessage(String jsons, int msgType) {
		// The emptiness check runs before the type is looked at, so even the type that ignores its
		// payload returns null when the text is null or empty.
		if (TextUtils.isEmpty(jsons))
			return null;
		switch (msgType) {
		case PushMessageType.TV_ONLINE_STATUS_PUSH_MESSAGE:// 电视状态
			try {
				return BaseMessage.fromJson(jsons, TvStatusResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PushMessageType.TV_OPTIMIZE_PUSH_MESSAGE: //远程优化
			try {
				return BaseMessage.fromJson(jsons, RemoteOptimizeResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE:// 电视节目展示
			try {
				return BaseMessage.fromJson(jsons,
						TvShowProgramResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PushMessageType.UNREAD_MSG_PUSH_MESSAGE://未读消息数
			try {
				return BaseMessage.fromJson(jsons, GetUnreadMsgCountResponse.class);
			}catch (Exception e){
				e.printStackTrace();
			}
			break;

		case PushMessageType.BIND_PUSH_MESSAGE://绑定推送接口
			try {
				return BaseMessage.fromJson(jsons, BindPushMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case PushMessageType.UNBIND_PUSH_MESSAGE://解绑推送接口
			try {
				return BaseMessage.fromJson(jsons, UnBindPushMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE://发起视频请求
			try {
				return BaseMessage.fromJson(jsons, StartVideoCallResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case PushMessageType.CALLVIDEO_NOTIFY_RESULT_PUSH_MESSAGE://通知视频请求
			try {
				return BaseMessage.fromJson(jsons, NotifyVideoCallResponse.class);
			}catch (Exception e){
				e.printStackTrace();
			}
			break;

		case PushMessageType.CALLVIDEO_NOTIFY_IF_ONLINE_PUSH_MESSAGE://在线通知
			try {
				return BaseMessage.fromJson(jsons, NotifyIfOnlineResponse.class);
			}catch (Exception e){
				e.printStackTrace();
			}
			break;

		case PushMessageType.CALLVIDEO_CANCEL_PUSH_MESSAGE://取消视频通话
			try {
				return BaseMessage.fromJson(jsons, CancelVideoCallResponse.class);
			}catch (Exception e){
				e.printStackTrace();
			}
			break;

		// This type does not read the JSON content and returns a fresh, empty BaseMessage, so only
		// the arrival of the message carries meaning.
		case PushMessageType.CHILDREN_INFO_MODIFY_PUSH_MESSAGE:
			try{
				return new BaseMessage();
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case PushMessageType.CALLVIDEO_FAILED_PUSH_MESSAGE://视频通话失败
			try {
				return BaseMessage.fromJson(jsons, VideoCallFailedResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Types not listed above leave the switch and get null.
		default:
			break;
		}
		return null;
	}

}
