package com.milelia.gameplatform.module.circle.exomedia.data;

/**
 * One item of the playlist: a source and whether it is audio only. Video items are played in the
 * video views attached to the PlaylistManager.
 */
public class MediaItem {
    private final VideoSource source;
    private final boolean audio;

    public MediaItem(VideoSource source, boolean audio) {
        this.source = source;
        this.audio = audio;
    }

    public String getMediaUrl() {
        return source.getMediaUrl();
    }

    public boolean isAudio() {
        return audio;
    }
}
