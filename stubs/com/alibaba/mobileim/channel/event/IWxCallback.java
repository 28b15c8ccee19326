/*
 * Stand-in for IWxCallback of Alibaba OpenIM (com.alibaba.mobileim), which no registry serves: the
 * result callback of an IM request.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
