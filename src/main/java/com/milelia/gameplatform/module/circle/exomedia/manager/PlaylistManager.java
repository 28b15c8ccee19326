package com.milelia.gameplatform.module.circle.exomedia.manager;

import android.text.TextUtils;

import com.devbrackets.android.playlistcore.manager.BasePlaylistManager;
import com.milelia.gameplatform.module.circle.exomedia.api.VideoViewApi;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide playlist (YokaApplication.getPlaylistManager()). A screen hands it the items and
 * its VideoViewApi; the current video item is played in every attached view.
 */
public class PlaylistManager extends BasePlaylistManager<MediaItem> {
    private final List<MediaItem> items = new ArrayList<>();
    private final List<VideoViewApi> videoApis = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Set by beginSeek when playback was running, so endSeek starts it again.
     */
    private boolean resumeAfterSeek;

    /**
     * Replaces the playlist; an index outside it starts at the first item.
     */
    public void setPlaylist(List<MediaItem> playlist, int startIndex) {
        items.clear();
        if (playlist != null) {
            items.addAll(playlist);
        }
        currentIndex = startIndex >= 0 && startIndex < items.size() ? startIndex : 0;
    }

    public void addVideoApi(VideoViewApi videoApi) {
        if (videoApi != null && !videoApis.contains(videoApi)) {
            videoApis.add(videoApi);
        }
    }

    public void removeVideoApi(VideoViewApi videoApi) {
        videoApis.remove(videoApi);
    }

    private MediaItem getCurrentVideoItem() {
        if (currentIndex >= items.size()) {
            return null;
        }
        MediaItem item = items.get(currentIndex);
        return item.isAudio() ? null : item;
    }

    /**
     * Plays the current item from position (ms). With replay the views that already hold the item
     * (e.g. it has just ended) are only sought back and started again; otherwise it is loaded anew.
     */
    public void playAt(long position, boolean replay) {
        MediaItem item = getCurrentVideoItem();
        if (item == null) {
            return;
        }
        for (VideoViewApi videoApi : videoApis) {
            if (!replay || !TextUtils.equals(videoApi.getMediaUrl(), item.getMediaUrl())) {
                videoApi.playItem(item);
            }
            videoApi.seekTo(position);
            videoApi.play();
        }
    }

    /**
     * Plays the current item on from where the views are.
     */
    public void play() {
        refresh();
        for (VideoViewApi videoApi : videoApis) {
            videoApi.play();
        }
    }

    /**
     * Brings the attached views in line with the current item: a view that does not hold its
     * address gets it; the others are left as they are.
     */
    public void refresh() {
        MediaItem item = getCurrentVideoItem();
        if (item == null) {
            return;
        }
        for (VideoViewApi videoApi : videoApis) {
            if (!TextUtils.equals(videoApi.getMediaUrl(), item.getMediaUrl())) {
                videoApi.playItem(item);
            }
        }
    }

    /**
     * Pauses playback while the user drags the seek bar.
     */
    public void beginSeek() {
        resumeAfterSeek = false;
        for (VideoViewApi videoApi : videoApis) {
            if (videoApi.isPlaying()) {
                resumeAfterSeek = true;
                videoApi.pause();
            }
        }
    }

    /**
     * Moves to the chosen position (ms) and goes on playing if playback ran when the seek began.
     */
    public void endSeek(long position) {
        for (VideoViewApi videoApi : videoApis) {
            videoApi.seekTo(position);
            if (resumeAfterSeek) {
                videoApi.play();
            }
        }
        resumeAfterSeek = false;
    }

    /**
     * Stops the views still attached and empties the playlist; a screen sets a new one afterwards.
     */
    public void release() {
        for (VideoViewApi videoApi : videoApis) {
            videoApi.release();
        }
        videoApis.clear();
        items.clear();
        currentIndex = 0;
        resumeAfterSeek = false;
    }
}
