/*
 * Puts one packable onto the shared CollectInfoManager cache queue, where CacheDbWriter takes it
 * and inserts it into the database.
 */
package com.obvivex.analyticssdk.support;

final class CacheWriteTask implements Runnable {
    final DataPackable packable;

    CacheWriteTask(DataPackable packable) {
        this.packable = packable;
    }

    @Override
    public void run() {
        try {
            if (CollectInfoManager.cache == null) {
                return;
            }

            // put may block until the queue has room, and an interrupt drops this item.
            CollectInfoManager.cache.put(packable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
