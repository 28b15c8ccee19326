/*
 * Runs the shared remoteRunnable on the timer's thread, so it cannot overlap other code that holds
 * the same monitor.
 */
package com.obvivex.analyticssdk.support;

import java.util.TimerTask;

/**
 * 定时在锁内执行远程任务
 */
final class RemoteSyncTask extends TimerTask {

    @Override
    public void run() {
        synchronized (CollectInfoManager.remoteRunnable) {
            CollectInfoManager.remoteRunnable.run();
        }
    }
}
