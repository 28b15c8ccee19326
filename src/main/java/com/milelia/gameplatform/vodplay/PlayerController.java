/*
 * Wraps one TXVodPlayer that serves one bound VodPlayerView at a time. bindVideo attaches a view
 * and its VideoBean, and startPlay, startPlayAt, resumePlay and playAt start or resume playback.
 * The player's event callbacks send status and progress back to the view. The int status field is
 * shared state: most public methods check it before acting, and each change they make is sent
 * through updatePlayStatus when a view is bound. A seek to a saved position waits until
 * PLAY_EVT_PLAY_BEGIN, and a phone-state listener mutes the player during calls until destroyPlay
 * unregisters it.
 */
package com.milelia.gameplatform.vodplay;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.support.log.LogUtils;
import com.calnelor.baselib.util.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * 控制器
 */
public class PlayerController implements ITXVodPlayListener {
    private TXVodPlayer player;
    private VodPlayerView playerView;
    /**
     * Created with the controller so initConfig can set the cache folder and item limit before
     * initPlayer hands the config to the player.
     */
    private TXVodPlayConfig playConfig = new TXVodPlayConfig();

    private VideoBean currentVideo;

    /**
     * Last progress and duration accepted from PLAY_EVT_PLAY_PROGRESS; startPlayAt and playAt also
     * overwrite duration.
     */
    private int progress;
    private int duration;

    /**
     * Set by startPlayAt and playAt. Cleared by startPlay, or once PLAY_EVT_PLAY_BEGIN has run the
     * deferred seek.
     */
    private boolean pendingSeek;
    private PhoneStateListener phoneListener = null;

    // 是否正在拖动控制中
    private boolean seeking = false;
    // 防止update太过于频繁的时间记录
    private long lastProgressTime = 0;

    // 当前播放器状态：0 空闲，1 准备，2 播放，3 暂停，4 恢复，5 停止
    private int status = 0;

    /**
     * Position passed to seekTo when the deferred seek fires on PLAY_EVT_PLAY_BEGIN.
     */
    private int seekPosition = 0;

    public PlayerController() {
        // The player is created and configured at once, so it exists before any view is bound.
        initConfig();
    }

    private void initRender() {
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
    }

    /**
     * Creates the player only while player is null, so repeated calls leave the existing player
     * and its phone listener untouched. Autoplay is on, so startPlay begins playback without a
     * separate resume.
     */
    private void initPlayer() {
        if (player == null) {
            player = new TXVodPlayer(YokaApplication.appContext);
            player.setVodListener(this);
            player.setConfig(playConfig);
            player.setAutoPlay(true);

            // The listener holds the player through a WeakReference, so registering it with
            // TelephonyManager does not by itself keep the player reachable.
            phoneListener = new MuteOnCallListener(player);
            TelephonyManager telephonyManager = (TelephonyManager) YokaApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }

    /**
     * Statuses 0 and 5 mean nothing is loaded, so stopPlay and destroyPlay skip the player call in
     * those states.
     */
    private boolean isIdleOrStopped() {
        return status == 0 || status == 5;
    }

    private boolean isPausedStatus() {
        return status == 3;
    }

    /**
     * Needs playerView and currentVideo, which bindVideo sets. The render target is reattached on
     * every start because the bound view may have changed. A non-zero startPlay result returns
     * early without moving to status 1.
     */
    private void realStartPlay() {
        LogUtils.d("jdoe", "realStartPlay");
        player.setPlayerView(playerView.getmTXCloudVideoView());
        String videoURL = currentVideo.videoUrl;
        int result = player.startPlay(videoURL);
        LogUtils.d("jdoe", "startPlay result = " + result);
        if (result != 0) {
            stopPlay(true);
            return;
        }

        // Status 1 means prepared; it becomes 2 only when PLAY_EVT_PLAY_BEGIN arrives.
        status = 1;
        playerView.updatePlayStatus(status);
    }

    /**
     * 取消绑定
     */
    public void detachView() {
        // Drops only the view and leaves the player running; every event branch then returns early
        // because playerView is null.
        this.playerView = null;
    }

    /**
     * 销毁播放器
     */
    public void destroyPlay() {
        LogUtils.d("jdoe", "destoryPlay");

        // The player is stopped and released only when it was active or paused; status is forced
        // to 5 either way.
        if (!isIdleOrStopped() && player != null) {
            player.stopPlay(true);
            player = null;
        }
        status = 5;
        LogUtils.d("jdoe", "stopVodPlay status = " + status);

        // LISTEN_NONE ends call-state callbacks, so the listener stops muting and unmuting.
        if (phoneListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) YokaApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = null;

        if (playerView != null) {
            playerView.updatePlayStatus(status);
            playerView = null;
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public VideoBean getVideoBean() {
        return currentVideo;
    }

    public VodPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Caps the on-disk cache at 3 items in the named cache directory, then creates the player if
     * needed and applies portrait rotation and resolution-adjusted rendering.
     */
    public void initConfig() {
        String cachePath = BitmapUtils.getCacheDir("zhuoyoucache").getAbsolutePath();

        playConfig.setCacheFolderPath(cachePath);
        playConfig.setMaxCacheItems(3);
        initPlayer();
        initRender();
    }

    public boolean isPaused() {
        return status == 3;
    }

    /**
     * Prepared (1), playing (2) and resumed (4) count as active, and only these states can be
     * paused.
     */
    public boolean isActiveStatus() {
        return status == 1
                || status == 2
                || status == 4;
    }

    /**
     * Returns true only when a pause was issued, which moves status to 3. In idle, paused or
     * stopped states it changes nothing and returns false.
     */
    public boolean pausePlay() {
        LogUtils.d("jdoe", "pauseVod");
        if (isActiveStatus()) {
            if (player != null) {
                player.pause();
                status = 3;

                if (playerView != null) {
                    playerView.updatePlayStatus(status);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
        if (this.player == null) {
            return;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Progress is dropped while seeking is true, within 500 ms of the last accepted update or
        // of a seekTo, and when progress exceeds duration. Example: events at 0, 300 and 600 ms
        // pass only at 0 and 600.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (playerView == null) {
                return;
            }

            if (seeking) {
                return;
            }

            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            // 防止太过于频繁的调用
            long curTS = System.currentTimeMillis();
            if (Math.abs(curTS - lastProgressTime) < 500) {
                return;
            }
            if (progress > duration) {
                return;
            }

            lastProgressTime = curTS;
            this.progress = progress;
            this.duration = duration;

            playerView.updateProgress(progress, duration);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (playerView == null) {
                return;
            }
            stopPlay(false);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            if (playerView == null) {
                return;
            }
            status = 2;
            playerView.updatePlayStatus(status);

            // The deferred seek runs only after playback has begun. The view is moved to the
            // target first, and seeking is cleared so later progress events reach the view.
            if (pendingSeek) {
                pendingSeek = false;
                playerView.updateProgress(seekPosition, duration);
                setSeeking(false);
                seekTo(seekPosition);
            }
        }
    }


    /**
     * Records a deferred seek to position, then resumes or starts through resumePlay.
     */
    public void playAt(int position, int duration) {
        pendingSeek = true;
        this.seekPosition = position;
        this.duration = duration;
        resumePlay();
    }

    /**
     * Needs a bound view. If the view's data equals currentVideo, playback resumes only when
     * paused, giving status 4. Otherwise startPlay starts from the beginning and clears any
     * pending seek.
     */
    public void resumePlay() {
        if (playerView.getDataBean().equals(currentVideo)) {
            // resume
            if (isPausedStatus()) {
                if (player != null) {
                    player.setPlayerView(playerView.getmTXCloudVideoView());
                    player.resume();
                    status = 4;
                    playerView.updatePlayStatus(status);
                }
            }
        } else {
            // new
            startPlay();
        }
    }

    /**
     * Status resets to 0 only when the video differs by equals, so rebinding the same video keeps
     * a paused state resumable.
     */
    public void bindVideo(VodPlayerView playerView, VideoBean videoBean) {
        this.playerView = playerView;
        if (!videoBean.equals(currentVideo)) {
            status = 0;
        }
        this.currentVideo = videoBean;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void startPlay() {
        pendingSeek = false;
        realStartPlay();
    }

    /**
     * Starts playback and defers the seek to position until PLAY_EVT_PLAY_BEGIN.
     */
    public void startPlayAt(int position, int duration) {
        pendingSeek = true;
        this.seekPosition = position;
        this.duration = duration;
        realStartPlay();
    }

    /**
     * Does nothing when already idle or stopped, so repeated calls send status 5 to the view only
     * once.
     */
    public void stopPlay(boolean clear) {
        LogUtils.d("jdoe", "stopPlay");

        if (!isIdleOrStopped()) {
            if (player != null) {
                player.stopPlay(clear);
            }
            status = 5;
            if(playerView!=null)
            playerView.updatePlayStatus(status);
        }
    }

    /**
     * Resets the throttle timestamp, so progress events in the 500 ms after a seek are ignored.
     */
    public void seekTo(int position) {
        player.seek(position);
        lastProgressTime = System.currentTimeMillis();
    }

    /**
     * Mutes the player while a call is ringing or off-hook and unmutes it when the line returns to
     * idle. It does nothing once the weakly held player has been collected.
     */
    static class MuteOnCallListener extends PhoneStateListener {
        WeakReference<TXVodPlayer> playerRef;

        // 在通话过程中静音
        public MuteOnCallListener(TXVodPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            TXVodPlayer player = null;
            if (playerRef == null) {
                return;
            }
            player = playerRef.get();

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    if (player != null) {
                        player.setMute(false);
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
