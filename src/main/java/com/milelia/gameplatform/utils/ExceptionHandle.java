/*
 * Turns failures from Retrofit calls into ResponeThrowable objects carrying one numeric code, and
 * pulls the server's message out of an HTTP error body. toResponseThrowable classifies the
 * throwable by type in a fixed order. Only the ServerException branch copies its own code and
 * message; every other branch uses an ErrorCode constant and leaves message null.
 */
package com.milelia.gameplatform.utils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class ExceptionHandle {

    private static final int HTTP_BAD_REQUEST = 400;
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_FORBIDDEN = 403;
    private static final int HTTP_NOT_FOUND = 404;
    private static final int HTTP_TIMEOUT = 408;
    private static final int HTTP_INTERNAL_ERROR = 500;
    private static final int HTTP_BAD_GATEWAY = 502;
    private static final int HTTP_UNAVAILABLE = 503;
    private static final int HTTP_GATEWAY_TIMEOUT = 504;

    public class ErrorCode {
        public static final int UNKNOWN_ERROR = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int HOST_UNREACHABLE = 1004;
        public static final int SSL_ERROR = 1005;
    }

    /**
     * The public message field is separate from getMessage(): super(e) makes getMessage() return
     * the cause's toString(), while message is set only for a ServerException.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;


        public ResponeThrowable(Throwable e, int code) {
            super(e);
            this.code = code;
        }
    }

    public static ResponeThrowable toResponseThrowable(Throwable e) {
        ResponeThrowable ex;
        // Every HTTP failure becomes HTTP_ERROR whatever its status; use getErrorMessage to get
        // the server's explanation.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, ErrorCode.HTTP_ERROR);
            httpException.code();
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            ex = new ResponeThrowable(resultException, resultException.code);
            ex.message = resultException.message;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            ex = new ResponeThrowable(e, ErrorCode.PARSE_ERROR);
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ErrorCode.NETWORK_ERROR);
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, ErrorCode.SSL_ERROR);
        } else if (e instanceof UnknownHostException){
            ex = new ResponeThrowable(e, ErrorCode.HOST_UNREACHABLE);
        } else if (e instanceof SocketTimeoutException){
            ex = new ResponeThrowable(e, ErrorCode.HOST_UNREACHABLE);
        } else {
            ex = new ResponeThrowable(e, ErrorCode.UNKNOWN_ERROR);
        }
        return ex;
    }

    /**
     * Returns the message field of a JSON error body, or null when the body is missing, is not
     * JSON, lacks that key or cannot be read. errorBody().string() consumes the body, so it can be
     * read only once.
     */
    public static String getErrorMessage(HttpException e){
        String message = null;
        String error;
        try {
            error = e.response().errorBody().string();
            JSONObject jsObj = new JSONObject(error);
            message = jsObj.getString("message");
        } catch (Exception r) {
            r.printStackTrace();
        }
        return  message;
    }

    /**
     * 约定异常
     */
    class ServerException extends RuntimeException {
        int code;
        String message;
    }
}
