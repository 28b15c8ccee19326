package com.milelia.gameplatform.module.circle.exomedia.listener;

/**
 * An interface for listening to when the video controls begin to be
 * seeked and finished being seeking
 */
public interface VideoControlsSeekListener {

    /**
     * Indicates that the user has started to seek to a new location
     *
     * @return True if the event has been consumed, false otherwise
     */
    boolean onSeekStarted();

    /**
     * Indicates that the user has completed seeking and will begin playing once at the
     * new position
     *
     * @param newPositionMs The new time within the video to play from
     * @return True if the event has been consumed, false otherwise
     */
    boolean onSeekEnded(long newPositionMs);

}
