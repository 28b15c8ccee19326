/*
 * Stand-in for PlaylistHandler of PlaylistCore (com.devbrackets.android:playlistcore), which no
 * registry serves: runs a playlist service's playback of items of type I and its media controls.
 */
package com.devbrackets.android.playlistcore.components.playlisthandler;

public abstract class PlaylistHandler<I> {
    /**
     * Brings the media controls (notification, lock screen) up to date, e.g. once artwork loaded.
     */
    public abstract void updateMediaControls();
}
