/*
 * Stand-in for VideoControlsSeekListener of ExoMedia (com.devbrackets.android:exomedia), which no
 * registry serves: told when the user starts and ends dragging the seek bar of the video controls.
 * Returning true consumes the event, so the controls do not seek themselves.
 */
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    boolean onSeekEnded(long seekTime);
}
