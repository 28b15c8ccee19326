/*
 * Stand-in for VideoView of ExoMedia (com.devbrackets.android:exomedia), which no registry serves.
 * Plays through the platform VideoView (MediaPlayer) and puts the VideoControls bar along its bottom;
 * optionally takes the audio focus while playing, and grabs the frame at the current position.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;
    private final VideoControls videoControls;
    private final AudioManager audioManager;
    private boolean handleAudioFocus = true;
    private Uri videoUri;
    private OnCompletionListener completionListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoControls = new VideoControls(context, this);
        addView(videoControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoControls.updatePlaybackState(player.isPlaying());
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                abandonAudioFocus();
                videoControls.updatePlaybackState(false);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    public void setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        player.setVideoURI(uri);
    }

    public void start() {
        if (handleAudioFocus) {
            // Focus is requested with no listener, so losing it to another app neither pauses
            // playback nor updates the controls here, unlike ExoMedia, which pauses on a loss of
            // focus; this stub gives focus back only in pause, stopPlayback and on completion.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        player.start();
        videoControls.updatePlaybackState(true);
    }

    public void pause() {
        player.pause();
        abandonAudioFocus();
        videoControls.updatePlaybackState(false);
    }

    public void seekTo(long milliSeconds) {
        player.seekTo((int) milliSeconds);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * In milliseconds; -1 before the video is prepared.
     */
    public long getDuration() {
        return player.getDuration();
    }

    public void stopPlayback() {
        player.stopPlayback();
        abandonAudioFocus();
        videoControls.updatePlaybackState(false);
    }

    public void release() {
        stopPlayback();
    }

    private void abandonAudioFocus() {
        if (handleAudioFocus) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * The frame at the current position, read again from the video; null without a video or when
     * it cannot be read.
     */
    public Bitmap getBitmap() {
        if (videoUri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), videoUri);
            return retriever.getFrameAtTime(getCurrentPosition() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
