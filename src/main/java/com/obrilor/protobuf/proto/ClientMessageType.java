package com.obrilor.protobuf.proto;

/**
 * @description 客户端消息类型<br>
 */
public interface ClientMessageType {

    /**
     * 客户端请求
     */
    int CLIENT_REQ                     = 10000000;

    /**
     * 客户端连接消息通道请求
     */
    int CONNECTION_MESSAGE_REQ         = 10000001;

    /**
     * 客户端连接心跳请求
     */
    int HEART_BEAT                     = 10000002;

    /**
     * 客户端手机端发往服务端请求
     */
    int PHONE_TO_SERVER_REQ            = 10100000;

    /**
     * 客户端远程控制优化请求
     */
    int REMOTE_OPTIMIZE_REQ            = 10100001;

    /**
     * 客户端获取其下所有Tv信息请求
     */
    @Deprecated
    int GET_TVINFOS_REQ           = 10100006;

    /**
     * 客户端发起播放海报墙时限请求
     */
    int TV_SHOW_PROGRAM_REQ           = 10100004;

    /**
     * 客户端响应消息请求
     */
    int RESPONSE_MESSAGE               = 11000000;

    /**
     * 客户端连接消息通道结果响应
     */
    int MESSAGE_RES                    = 11000001;

    /**
     * 客户端发起视频通话请求
     */
    int VIDEOCALL_PHONE_TO_TV          = 10400000;

    /**
     * 客户端发起视频通话开启请求
     */
    int VIDEOCALL_START_REQ            = 10400001;

    /**
     * 客户端视频通话序列回调
     */
    int VIDEOCALL_ACK_REQ              = 10400002;

    /**
     * 客户端视频通话取消请求
     */
    int VIDEOCALL_CANCEL_REQ           = 10400003;

    /**
     * 客户端视频通话失败请求
     */
    int VIDEOCALL_FAILED_REQ           = 10400006;
}
