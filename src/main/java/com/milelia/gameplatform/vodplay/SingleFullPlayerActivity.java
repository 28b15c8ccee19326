/*
 * Plays one video full screen with the PlayerController shared through PlayerManager. The video
 * comes from the "video_bean" extra, or else from the controller's current video; with neither,
 * nothing is bound. setupPlayer sizes the view to the video's aspect ratio and binds view and
 * controller. Half a second later a handler message changes playback according to the controller's
 * status. Leaving always goes through exitPlayer, which pauses, posts a PlaybackEvent on the
 * default EventBus and finishes.
 */
package com.milelia.gameplatform.vodplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.DeviceInfo;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 单独的全屏播放控制器。
 */
public class SingleFullPlayerActivity extends BaseActivity {
    private VodPlayerView playerView;
    private ImageView backButton;

    private PlayerController controller;
    private VideoBean videoBean;

    /**
     * Created along with the activity on the main thread, so its messages are handled there.
     */
    private Handler handler = new MessageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_full_player);
        setStatusBarColor(R.color.transparent);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        playerView = findViewById(R.id.tc_vod_player);
    }

    private void initData() {
        controller = PlayerManager.getInstance().getController();
        videoBean = getIntent().getParcelableExtra("video_bean");

        if (videoBean==null){
            videoBean = controller.getVideoBean();
        }

        // Without a video no player is set up and no delayed sync is queued.
        if (videoBean == null) {
            return;
        }
        setupPlayer();

        Message message = handler.obtainMessage();
        // A single empty message; its arrival, not its content, triggers syncPlayState.
        handler.sendMessageDelayed(message, 500);

    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            syncPlayState();
        }
    }

    private void syncPlayState() {
        if (controller == null) {
            return;
        }

        // Same status mapping as handlePlayClick: 0 and 5 start, 2 and 4 pause, 3 resumes, and any
        // other status is left as it is.
        int status = controller.getStatus();

        switch (status) {
            case 0:
            case 5:
                controller.startPlay();
                break;
            case 2:
            case 4:
                controller.pausePlay();
                break;
            case 3:
                controller.resumePlay();
                break;
        }

    }

    private void setupPlayer() {
        // 播放器配置
        int width = AppConfig.screenWidth;
        int height = AppConfig.screenHeight;
        if (DeviceInfo.isPortrait()) {
            if (videoBean.width != 0) {
                // Keeps the full width and scales the height by the video's ratio, capped at the
                // screen height: 1080 wide with a 1280 by 720 video gives 1080 * 720 / 1280 = 607.
                int h = width * videoBean.height / videoBean.width;
                if (h < height) {
                    height = h;
                }
            }
        } else {
            // In landscape the stored screen sizes are swapped and 50 dp is kept off the height.
            // With 1080 by 1920 stored and 50 dp as 150 px, height is 930, and a 1280 by 720 video
            // narrows width from 1920 to 1653.
            height = AppConfig.screenWidth - AppUtils.dp2px(50.f);
            width = AppConfig.screenHeight;
            if (videoBean.width != 0 && videoBean.height != 0) {
                // Divides by height, so both sizes must be known.
                int w = height * videoBean.width / videoBean.height;
                if (w < width) {
                    width = w;
                }
            }
        }
        // Screen mode 0 makes the view fill the screen and hide its full-screen button; the view
        // is sized before the controller binds to it.
        playerView.bindVideo(videoBean, 0, width, height);
        controller.bindVideo(playerView, videoBean);
        playerView.setVodPlayerInterface(new PlayerListener() {
            @Override
            public void onPlayClick(int status) {
                handlePlayClick(status);
            }

            @Override
            public void onFullScreenClick(int status) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (controller == null) {
                    return;
                }
                controller.setSeeking(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (controller == null) {
                    return;
                }
                // Seeking is switched off before seeking to the bar's final position.
                controller.setSeeking(false);
                controller.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * The status comes from the view's own playStatus at the moment of the tap.
     */
    private void handlePlayClick(int status) {
        switch (status) {
            case 0:
            case 5:
                controller.startPlay();
                break;
            case 2:
            case 4:
                controller.pausePlay();
                break;
            case 3:
                controller.resumePlay();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        exitPlayer();
    }

    public void exitPlayer() {
        // Drops the pending sync message so it cannot act after the screen closes.
        handler.removeCallbacksAndMessages(null);

        if (controller != null) {
            boolean playing = controller.pausePlay();
            PlaybackEvent event = new PlaybackEvent();
            event.video = controller.getVideoBean();
            // The status is read after pausePlay, so the event carries the state after the pause.
            event.status = controller.getStatus();
            event.playing = playing;
            EventBus.getDefault().post(event);
        }

        finish();
    }
}
