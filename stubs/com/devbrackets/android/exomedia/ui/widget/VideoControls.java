/*
 * Stand-in for VideoControls of ExoMedia (com.devbrackets.android:exomedia), which no registry
 * serves. A bar under the video: rewind, play/pause and fast-forward buttons (10 seconds each way),
 * a seek bar and the time; each action goes to the listeners first and is done here unless they
 * consume it.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;

import java.util.Locale;

public class VideoControls extends LinearLayout {
    private static final long JUMP_MS = 10000;

    private final VideoView videoView;
    private final Button playPauseButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private VideoControlsSeekListener seekListener;
    private VideoControlsButtonListener buttonListener;
    private boolean dragging;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (videoView.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    VideoControls(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x80000000);

        // No previous or next button is built, so onPreviousClicked and onNextClicked are never
        // called, unlike ExoMedia's controls, which have both buttons.
        Button rewindButton = button("«");
        playPauseButton = button("▶");
        Button fastForwardButton = button("»");
        seekBar = new SeekBar(context);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(rewindButton);
        addView(playPauseButton);
        addView(fastForwardButton);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeText);

        rewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener == null || !buttonListener.onRewindClicked()) {
                    jump(-JUMP_MS);
                }
            }
        });
        fastForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener == null || !buttonListener.onFastForwardClicked()) {
                    jump(JUMP_MS);
                }
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener == null || !buttonListener.onPlayPauseClicked()) {
                    if (VideoControls.this.videoView.isPlaying()) {
                        VideoControls.this.videoView.pause();
                    } else {
                        VideoControls.this.videoView.start();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    showTime(progress, bar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                if (seekListener != null) {
                    // The answer of onSeekStarted is ignored and the video keeps playing while the
                    // bar is dragged; ExoMedia pauses playback for the drag when the listener does
                    // not consume it and starts it again after the seek.
                    seekListener.onSeekStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (seekListener == null || !seekListener.onSeekEnded(bar.getProgress())) {
                    VideoControls.this.videoView.seekTo(bar.getProgress());
                }
            }
        });
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        return button;
    }

    private void jump(long deltaMs) {
        if (videoView.getDuration() <= 0) {
            return;
        }
        long target = Math.max(0, Math.min(videoView.getDuration(), videoView.getCurrentPosition() + deltaMs));
        videoView.seekTo(target);
        updateProgress();
    }

    public void setSeekListener(VideoControlsSeekListener listener) {
        seekListener = listener;
    }

    public void setButtonListener(VideoControlsButtonListener listener) {
        buttonListener = listener;
    }

    /**
     * Called by the video view when it starts, pauses or ends.
     */
    void updatePlaybackState(boolean playing) {
        // The bar stays on screen in every state, while ExoMedia's controls hide themselves after
        // a delay during playback.
        playPauseButton.setText(playing ? "❚❚" : "▶");
        removeCallbacks(progressUpdater);
        progressUpdater.run();
    }

    private void updateProgress() {
        if (dragging) {
            return;
        }
        int duration = (int) Math.max(0, videoView.getDuration());
        int position = (int) videoView.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        showTime(position, duration);
    }

    private void showTime(long positionMs, long durationMs) {
        timeText.setText(format(positionMs) + "/" + format(durationMs));
    }

    private static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
