/*
 * Stand-in for EMCallBack of the Hyphenate (Easemob) IM SDK, which no registry serves: the result
 * callback of an IM call.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
