package com.obvivex.analyticssdk.support;

import android.util.Log;

/**
 * 从Cache队列中取出数据并写入到DB中
 */
final class CacheDbWriter implements Runnable {
    /**
     * Consumer loop: blocks on the cache and moves each item into the DB. It exits only if db is
     * null when an item arrives, and that item is dropped.
     */
    @Override
    public void run() {
        DataPackable packable;
        while (true) {
            try {
                packable = CollectInfoManager.cache.take();
                if (CollectInfoManager.db == null) {
                    return;
                }

                // On success, the remote sender is woken so new rows are uploaded.
                if (CollectInfoManager.db.insert(packable) != -1) {
                    if (CollectInfoManager.debug)
                        Log.d("AnalyticsSdk", "add packable info to db success " + CollectInfoManager.db.getTableName(packable));
                    CollectInfoManager.awakeRemoteTask();//唤醒远程请求任务
                } else {//写入失败时丢弃该条数据
                    // A failed insert is dropped rather than requeued, so an item that can never be
                    // inserted does not make the loop retry it over and over.
                    if (CollectInfoManager.debug)
                        Log.e("AnalyticsSdk", "add packable info to db failed, dropped " + CollectInfoManager.db.getTableName(packable));
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop keeps running.
                if (CollectInfoManager.debug) Log.e("AnalyticsSdk", "local runnable thread interrupted:" + e.getMessage());
            }
        }
    }
}
