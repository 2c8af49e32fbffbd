package com.obrilor.protobuf.proto;

/**
 * @description 服务端推送消息类型<br>
 */
public interface PushMessageType {

	/**
	 * 服务端请求
	 */
	int SERVER_REQ                        	= 12000000;
	
	/**
	 * 服务端心跳推送
	 */
	int HEART_BEAT_PUSH_MESSAGE           	= 12000001;
	
	/**
	 * 服务端向手机端请求
	 */
	int SERVER_TO_PHONE_REQ               	= 12100000;
	
	/**
	 * 电视在线状态推送
	 */
	int TV_ONLINE_STATUS_PUSH_MESSAGE     	= 12100001;
	
	/**
	 * 响应电视优化推送
	 */
	int TV_OPTIMIZE_PUSH_MESSAGE          	= 12100002;
	
	/**
	 * 儿童模式切换服务端推送消息
	 */
	int CHILDREN_PROGRAM_PUSH_MESSAGE  	 	= 12100004;

	/**
	 * 未读消息条数推送
	 */
	int UNREAD_MSG_PUSH_MESSAGE         	= 12100005;

	/**
	 * 电视登录异常推送
	 */
	int USER_MULTI_LOGIN_PUSH_MESSAGE   	= 12100007;

	/**
	 * 绑定推送
	 */
	int BIND_PUSH_MESSAGE             		= 12100008;

	/**
	 * 手机端解绑电视通知tv
	 */
	int UNBIND_PUSH_MESSAGE           		= 12100009;

	/**
	 * 视频通话设备启动
	 */
	int CALLVIDEO_SERVER_TO_PHONE         	= 12300000;
	
	/**
	 * 视频通话开启结果回调
	 */
	int CALLVIDEO_START_RESULT_PUSH_MESSAGE = 12300001;
	
	/**
	 * 视频通话已读序列通知
	 */
	int CALLVIDEO_NOTIFY_RESULT_PUSH_MESSAGE = 12300002;
	
	/**
	 * 视频通话是否在线通知
	 */
	int CALLVIDEO_NOTIFY_IF_ONLINE_PUSH_MESSAGE = 12300003;
	
	/**
	 * 视频通话取消
	 */
	int CALLVIDEO_CANCEL_PUSH_MESSAGE 		= 12300004;
	
	/**
	 * 儿童模式信息修改
	 */
	int CHILDREN_INFO_MODIFY_PUSH_MESSAGE 	= 12300005;
	
	/**
	 * 视频通话失败
	 */
	int CALLVIDEO_FAILED_PUSH_MESSAGE 		= 12300006;
	
	/**
	 * 服务端响应消息
	 */
	int RESPONSE_MESSAGE                   	= 13000000;
	
	/**
	 * 服务端响应推送消息
	 */
	int RESPONSE_PUSH_MESSAGE              	= 13000001;
	
	/**
	 * 自定义请求
	 */
	int CUSTOM_REQ                       	= -10000000;

	/**
	 * 连接消息通道结果请求
	 */
	int CONNECTION_MESSAGE_RESULT_REQ    	= -10000002;

	/**
	 * 播放海报墙时限请求
	 */
	int TV_SHOW_TIME_LIMIT_RESULT_REQ    	= -10000001;

}
