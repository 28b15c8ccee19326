/*
 * Stand-in for BasePlaylistService of PlaylistCore (com.devbrackets.android:playlistcore), which no
 * registry serves: the service a playlist of items of type I plays in, with the manager M that holds
 * the playlist and the handler the subclass builds in newPlaylistHandler.
 */
package com.devbrackets.android.playlistcore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler;
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager;

public abstract class BasePlaylistService<I, M extends BasePlaylistManager<I>> extends Service {
    private PlaylistHandler<I> playlistHandler;

    protected abstract M getPlaylistManager();

    public abstract PlaylistHandler<I> newPlaylistHandler();

    public PlaylistHandler<I> getPlaylistHandler() {
        return playlistHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playlistHandler = newPlaylistHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playlistHandler = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
