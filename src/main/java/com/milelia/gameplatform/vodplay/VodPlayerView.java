/*
 * A RelativeLayout holding the video render view, a cover image, a play button, a seek bar with
 * time labels and a loading spinner. It does not drive playback itself. Play taps and seek drags
 * go to the PlayerListener with the current status, while an outside owner pushes state back
 * through updatePlayStatus and updateProgress. The int playStatus, starting at 0, decides which of
 * the video, cover and play button show, and isIdle treats 0 and 5 as idle. bindVideo supplies the
 * VideoBean whose cover and duration the view displays. Times are seconds shown as mm:ss.
 */
package com.milelia.gameplatform.vodplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.DeviceInfo;
import com.calnelor.baselib.util.UiUtils;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.Locale;

public class VodPlayerView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = VodPlayerView.class.getSimpleName();
    private Context context;
    private PlayerListener playerListener;

    ////////////////////////////////////////////////   VIEWS   //////////////////////////////////////////////////////
    private TXCloudVideoView videoView;
    private RelativeLayout videoLayout;
    protected ImageView coverView;
    private ImageView playButton;
    private TextView progressTimeView;
    private SeekBar seekBar;
    private ImageView fullScreenButton;
    private RelativeLayout playedDescLayout;
    private TextView playedCountView;
    private TextView playedAllTimeView;
    private RelativeLayout timeLayout;
    private TextView allTimeView;
    private ImageView progressIcon;
    private Animation loadingAnimation;

    ///////////////////////////////////////////////////   DATA   ///////////////////////////////////////////////////////
    private int playStatus = 0;
    /**
     * Mode 1 keeps the container at screen width and the video's height and shows the full-screen
     * button; any other value fills the screen and hides the button.
     */
    private int screenMode = 0;
    private VideoBean dataBean;
    /**
     * Tracks whether video taps have left the play button shown; updatePlayStatus sets it for
     * every status except 3.
     */
    private boolean controlsVisible = true;

    /**
     * Exposes the render view so outside code can attach playback to it.
     */
    public TXCloudVideoView getmTXCloudVideoView() {
        return videoView;
    }

    public VodPlayerView(@NonNull Context context) {
        super(context);
        init();
    }

    public VodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        // With attachToRoot true the layout's views are added under this view, which is where
        // bindViews then looks them up.
        View view = LayoutInflater.from(context).inflate(R.layout.tc_vod_player_view, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        videoLayout = view.findViewById(R.id.rl_video_layout);
        videoView = view.findViewById(R.id.video_view);
        progressTimeView = view.findViewById(R.id.progress_time);
        playButton = view.findViewById(R.id.play_btn);
        seekBar = view.findViewById(R.id.seekbar);
        coverView = view.findViewById(R.id.background);
        fullScreenButton = view.findViewById(R.id.iv_quanpin);
        playedDescLayout = view.findViewById(R.id.rl_played_desc);
        playedCountView = view.findViewById(R.id.tv_played_count);
        playedAllTimeView = view.findViewById(R.id.tv_played_all_time);
        timeLayout = view.findViewById(R.id.rl_time_layout);
        allTimeView = view.findViewById(R.id.all_time);
        progressIcon = view.findViewById(R.id.iv_progress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for code-driven and user changes alike, so the label follows the thumb
                // while dragging.
                updateProgressText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A seek drag is ignored until a listener is set.
                if (playerListener != null) {
                    playerListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerListener != null) {
                    playerListener.onStopTrackingTouch(seekBar);
                }
            }
        });

        // All three share onClick, which dispatches on the view id.
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    /**
     * Stores the mode before resizeVideo reads it, then sets the button and the time labels.
     */
    public void bindVideo(VideoBean dataBean, int screenMode, int videoWidth, int videoHeight) {
        this.dataBean = dataBean;
        this.screenMode = screenMode;
        resizeVideo(videoWidth, videoHeight);
        updateFullScreenButton();
        updateTimeDisplay();
    }

    /**
     * 根据当前播放器状态更新 视频大小
     */
    private void resizeVideo(int videoWidth, int videoHeight) {
        // Without data, nothing is resized and no cover loads.
        if (dataBean == null || coverView == null) {
            return;
        }
        int width = 0;
        int height = 0;
        // Example from the portrait full-screen activity: mode 0, a 1080 by 1920 screen and a 1080
        // by 607 video give a 1080 by 1920 container holding a 1080 by 607 video view.
        if (screenMode == 1) {
            width = AppConfig.screenWidth;
            height = videoHeight;
        } else if (DeviceInfo.isPortrait()) {
            width = AppConfig.screenWidth;
            height = AppConfig.screenHeight;
        } else {
            width = AppConfig.screenHeight;
            height = AppConfig.screenWidth;
        }
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        videoLayout.setLayoutParams(params);
        // The video view gets exactly the requested size inside the container.
        params = videoView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        videoView.setLayoutParams(params);
        params = coverView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        // The cover takes the video view's layout params, so it ends up the same size.
        coverView.setLayoutParams(videoView.getLayoutParams());
        // The cover is reloaded from coverUrl and made visible on every bind.
        ImageLoader.loadImage(getContext(), dataBean.coverUrl, coverView);
        coverView.setVisibility(VISIBLE);
    }

    private void updateTimeDisplay() {
        if (playedDescLayout == null) {
            return;
        }
        // When idle, the total duration fills both labels and timeLayout is hidden; otherwise only
        // timeLayout shows. A duration of 125 becomes 02:05, and minutes run past 59.
        if (isIdle()) {
            playedDescLayout.setVisibility(VISIBLE);
            // Any exception, such as from a null dataBean, is swallowed and leaves the labels as
            // they were.
            try {
                int time = dataBean.duration;
                playedAllTimeView.setText(String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60));
                allTimeView.setText(String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60));
            } catch (Exception e) {
            }
            timeLayout.setVisibility(GONE);
        } else {
            playedDescLayout.setVisibility(GONE);
            timeLayout.setVisibility(VISIBLE);
        }
    }

    private void updateFullScreenButton() {
        if (fullScreenButton == null) {
            return;
        }

        // The total-time margin widens to 47 dp when the button shows and returns to 15 dp when it
        // hides.
        if (screenMode == 1) {
            showFullScreenButton();
        } else {
            hideFullScreenButton();
        }
    }

    private void showFullScreenButton() {//34+13
        RelativeLayout.LayoutParams allTimeViewParams = (LayoutParams) allTimeView.getLayoutParams();
        fullScreenButton.setVisibility(VISIBLE);
        allTimeViewParams.rightMargin = UiUtils.dp2px(47.0f);
        allTimeView.setLayoutParams(allTimeViewParams);
    }

    private void hideFullScreenButton() {
        RelativeLayout.LayoutParams allTimeViewParams = (LayoutParams) allTimeView.getLayoutParams();
        fullScreenButton.setVisibility(GONE);
        allTimeViewParams.rightMargin = UiUtils.dp2px(15.0f);
        allTimeView.setLayoutParams(allTimeViewParams);
    }

    public void startLoading() {
        // Cancels any running spinner first, then loads a fresh animation on each call.
        stopLoading();
        progressIcon.setVisibility(VISIBLE);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        progressIcon.startAnimation(loadingAnimation);
    }

    public void stopLoading() {
        // Clears the view's animation and also cancels the stored one, so startLoading can call
        // this at any time.
        progressIcon.clearAnimation();
        progressIcon.setVisibility(GONE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                onPlayClicked();
                break;
            case R.id.iv_quanpin:
                onFullScreenClicked();
                break;
            case R.id.video_view:
                onVideoViewClicked();
                break;
            default:
                break;
        }
    }

    private void onPlayClicked() {
        // Taps are dropped while no listener is set.
        if (playerListener != null) {
            playerListener.onPlayClick(playStatus);
        }
    }

    private void onFullScreenClicked() {
        playerListener.onFullScreenClick(playStatus);
    }

    private void onVideoViewClicked() {
        // Only statuses 1, 2 and 4 toggle the play button on a video tap; taps in any other status
        // are ignored.
        switch (playStatus) {
            case 1:
            case 2:
            case 4:
                if(!controlsVisible){
                    controlsVisible = true;
                    playButton.setVisibility(VISIBLE);
                }else {
                    controlsVisible = false;
                    playButton.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }



    public void updatePlayStatus(int status) {
        // 0 and 5 hide the video and show the cover with the start icon and zero progress. 1 shows
        // the spinner and the video with the button hidden. 2 and 4 show the video with the button
        // hidden and no spinner. 3 shows the start icon over the video with the cover shown,
        // leaving controlsVisible unchanged.
        playStatus = status;
        // Shown first, so a status outside 0 to 5 still leaves the button visible; 1, 2 and 4 hide
        // it again below.
        playButton.setVisibility(VISIBLE);
        switch (playStatus) {
            case 0:
            case 5:
                videoView.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.play_start);
                controlsVisible = true;
                coverView.setVisibility(VISIBLE);
                seekBar.setProgress(0);
                updateProgressText(0);
                stopLoading();
                break;

            case 1:
                startLoading();
                playButton.setBackgroundResource(R.drawable.play_pause);
                playButton.setVisibility(GONE);
                controlsVisible = false;
                videoView.setVisibility(VISIBLE);
                coverView.setVisibility(GONE);
                break;

            case 4:
            case 2:
                videoView.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.play_pause);
                playButton.setVisibility(GONE);
                controlsVisible = false;
                coverView.setVisibility(GONE);
                stopLoading();
                break;

            case 3:
                videoView.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.play_start);
                coverView.setVisibility(VISIBLE);
                stopLoading();
                break;
            default:
                break;
        }
        // The time labels are refreshed for the new idle state on every call.
        updateTimeDisplay();
    }

    public void updateProgress(int currentTime, int totalTime) {
        if (seekBar != null) {
            // The max is reset only when it changes, and before progress so the old max cannot
            // clamp it.
            if (seekBar.getMax() != totalTime) {
                seekBar.setMax(totalTime);
            }
            seekBar.setProgress(currentTime);
        }
        // The label updates even when no seek bar was found.
        updateProgressText(currentTime);
    }

    private void updateProgressText(int progress) {
        if (progressTimeView != null) {
            // Same mm:ss form as the total time: 3725 seconds shows as 62:05.
            progressTimeView.setText(String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60));
        }
    }

    public VideoBean getDataBean() {
        return dataBean;
    }

    /**
     * Replaces any earlier listener; the full-screen activity sets it right after bindVideo.
     */
    public void setVodPlayerInterface(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public boolean isIdle() {
        return playStatus == 0 ||
                playStatus == 5;
    }

    public int getPlayStatus() {
        return playStatus;
    }
}
