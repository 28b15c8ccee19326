/*
 * Stand-in for the tribe (group) service of Alibaba OpenIM (com.alibaba.mobileim), which no registry
 * serves. No tribe is joined on an IM server here, so leaving one succeeds at once.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWTribeService {
    public void exitFromTribe(IWxCallback callback, long tribeId) {
        callback.onSuccess();
    }
}
