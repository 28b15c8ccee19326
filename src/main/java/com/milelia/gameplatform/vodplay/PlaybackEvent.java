/*
 * Carries the video, the status and the pausePlay result that SingleFullPlayerActivity posts on
 * exit.
 */
package com.milelia.gameplatform.vodplay;

/**
 * 退出全屏播放时通过eventbus发送的播放状态。
 */
public class PlaybackEvent {

    public VideoBean video;

    public int status;

    public boolean playing;

}
