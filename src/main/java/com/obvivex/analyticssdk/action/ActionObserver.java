package com.obvivex.analyticssdk.action;

/**
 * 上报动作结果的观察者, 通过 ActionSupport.addObserver 注册; 回调在网络线程中执行
 */
public abstract class ActionObserver {

    protected final ActionSupport actionSupport;

    public ActionObserver(ActionSupport actionSupport) {
        this.actionSupport = actionSupport;
    }

    /**
     * data 为服务器的响应内容
     */
    public abstract void onSuccess(Object data);

    /**
     * errorCode 为 HTTP 状态, 网络错误时为 -1
     */
    public abstract void onFailure(int errorCode, String msg);
}
