/*
 * Stand-in for TXVodPlayConfig of the Tencent LiteAV player SDK (com.tencent.liteav), which no
 * registry serves: the cache settings handed to the player.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
