/*
 * Stand-in for BasePlaylistManager of PlaylistCore (com.devbrackets.android:playlistcore), which no
 * registry serves: the base of a playlist manager, holding the players its items of type I can be
 * played through.
 */
package com.devbrackets.android.playlistcore.manager;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlaylistManager<I> {
    private final List<MediaPlayerApi<I>> mediaPlayers = new ArrayList<>();

    public List<MediaPlayerApi<I>> getMediaPlayers() {
        return mediaPlayers;
    }
}
