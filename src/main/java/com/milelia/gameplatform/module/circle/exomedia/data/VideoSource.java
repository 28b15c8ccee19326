package com.milelia.gameplatform.module.circle.exomedia.data;

/**
 * A video to play: its title and its address (a web address or a local file path).
 */
public class VideoSource {
    private final String title;
    private final String mediaUrl;

    public VideoSource(String title, String mediaUrl) {
        this.title = title;
        this.mediaUrl = mediaUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
