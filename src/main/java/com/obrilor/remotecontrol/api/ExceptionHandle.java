/*
 * Maps throwables from network calls to a ResponseThrowable that carries an app error code and a
 * Chinese user-facing message. handleException checks the throwable's type in a fixed chain: HTTP
 * status errors, server-reported errors, JSON or parse errors, then connect, SSL handshake,
 * socket-timeout and DNS failures. Anything else becomes UNKNOWN. The integer codes live in ERROR,
 * and ServerException lets server-side failures carry their own code through unchanged.
 */
package com.obrilor.remotecontrol.api;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionHandle {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static final String UNKNOWN_ERROR_TIPS = "未知错误";



    /**
     * Each branch wraps the original throwable as the cause and sets a code and message. A null
     * argument matches no instanceof check, so it takes the final branch: code 1000 and
     * UNKNOWN_ERROR_TIPS.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            // Every HTTP status gets code HTTP_ERROR (1003). The status only picks the message.
            // For example, 502 falls to the shared default text, and 500 and 503 share one
            // message.
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.message = "未授权";
                    break;
                case REQUEST_TIMEOUT:
                    ex.message = "请求超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.message = "服务器错误";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.message = "服务器错误";
                    break;
                case FORBIDDEN:
                case NOT_FOUND:
                case GATEWAY_TIMEOUT:
                case BAD_GATEWAY:
                default:
                    ex.message = "服务器网络错误";
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The server's own code and message pass through as-is instead of being mapped to an
            // ERROR constant.
            ex = new ResponseThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, ERROR.NETWORK_ERROR);
            ex.message = "连接服务器失败";
            return ex;
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof java.net.SocketTimeoutException){
            ex = new ResponseThrowable(e, ERROR.SOCKET_TIMEOUT_ERROR);
            ex.message = "请求超时";
            return ex;
        } else if (e instanceof java.net.UnknownHostException){
            ex = new ResponseThrowable(e, ERROR.UNKNOW_HOST_ERROR);
            ex.message = "域名解析失败";
            return ex;
        } else {
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.message = UNKNOWN_ERROR_TIPS;
            return ex;
        }
    }


    /**
     * 约定异常
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 回调内容为空
         */
        public static final int EMPTY_MESSAGE_ERROR = 1006;

        /**
         * 回调返回业务code错误
         */
        public static final int MESSAGE_ERROR = 1007;

        /**
         * 请求超时
         */
        public static final int SOCKET_TIMEOUT_ERROR = 1008;

        /**
         * 功能暂时不支持
         */
        public static final int FUNCTION_NOT_SUPPORT_ERROR = 1009;

        /**
         * DNS地址请求失败
         */
        public static final int UNKNOW_HOST_ERROR = 1010;

    }

    /**
     * The public message field is separate from getMessage(). getMessage() still returns the text
     * Exception(Throwable) derives from the cause, so consumers read the message and code fields.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * 服务器返回的错误
     */
    public class ServerException extends RuntimeException {
        /**
         * handleException copies these two fields directly into the ResponseThrowable.
         */
        public int code;
        public String message;
    }

}
