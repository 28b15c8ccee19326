package com.milelia.gameplatform.view;

/**
 * Callbacks of a screen for the end of its requests.
 */
public interface RequestView {
    /**
     * 请求完成
     */
    void onRequestFinished();

    /**
     * 请求失败
     */
    void onRequestFailed(Throwable throwable);
}
