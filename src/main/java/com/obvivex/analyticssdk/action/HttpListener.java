package com.obvivex.analyticssdk.action;

/**
 * 一次 HTTP 请求的结果
 */
interface HttpListener {

    /** 状态 200, result 为响应内容 */
    void onComplete(String result);

    /** 服务器返回了 200 以外的状态 */
    void onFail(int code, String message);

    /** 网络错误, 没有拿到响应 */
    void onError(String message);
}
