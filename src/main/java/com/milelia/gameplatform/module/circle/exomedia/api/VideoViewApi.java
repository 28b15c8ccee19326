package com.milelia.gameplatform.module.circle.exomedia.api;

import android.net.Uri;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;

/**
 * Lets the PlaylistManager play its video items in an ExoMedia VideoView of a screen.
 */
public class VideoViewApi implements MediaPlayerApi<MediaItem> {
    private final VideoView videoView;
    /**
     * The address last handed to the view; null before the first item.
     */
    private String mediaUrl;

    public VideoViewApi(VideoView videoView) {
        this.videoView = videoView;
    }

    public void playItem(MediaItem item) {
        mediaUrl = item.getMediaUrl();
        videoView.setVideoURI(Uri.parse(mediaUrl == null ? "" : mediaUrl));
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void seekTo(long positionMs) {
        videoView.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void release() {
        mediaUrl = null;
        videoView.release();
    }
}
