/*
 * Stand-in for VideoControlsButtonListener of ExoMedia (com.devbrackets.android:exomedia), which no
 * registry serves: told of taps on the buttons of the video controls. Returning true consumes the
 * tap, so the controls do not act on it themselves.
 */
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsButtonListener {
    boolean onPlayPauseClicked();

    boolean onPreviousClicked();

    boolean onNextClicked();

    boolean onRewindClicked();

    boolean onFastForwardClicked();
}
