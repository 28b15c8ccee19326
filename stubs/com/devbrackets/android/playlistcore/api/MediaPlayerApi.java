/*
 * Stand-in for MediaPlayerApi of PlaylistCore (com.devbrackets.android:playlistcore), which no
 * registry serves: a player the playlist manager plays its items of type I through.
 */
package com.devbrackets.android.playlistcore.api;

public interface MediaPlayerApi<I> {
    void release();
}
