/*
 * Callbacks a screen implements to show or hide progress and to report network or request
 * failures.
 */
package com.milelia.gameplatform.view;

public interface IBaseControl {
    void showProgress();

    void HideProgress();

    /**
     * 无网络
     */
    void NetWorkError();

    /**
     * 请求失败
     */
    void RequestError(Throwable ex);

}
