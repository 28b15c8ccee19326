/*
 * Stand-in for ITXVodPlayListener of the Tencent LiteAV player SDK (com.tencent.liteav), which no
 * registry serves: receives the player's events and network status.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
