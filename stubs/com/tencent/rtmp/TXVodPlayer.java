/*
 * Stand-in for TXVodPlayer of the Tencent LiteAV player SDK (com.tencent.liteav), which no registry
 * serves. This build has no video-cloud player: startPlay refuses with -1 and no play event is ever
 * sent; the other calls change nothing.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * 0 would mean started; this stand-in always answers -1.
     */
    public int startPlay(String url) {
        return -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(int seconds) {
    }

    public void setMute(boolean mute) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }
}
