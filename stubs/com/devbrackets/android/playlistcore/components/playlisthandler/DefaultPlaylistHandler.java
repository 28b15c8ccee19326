/*
 * Stand-in for DefaultPlaylistHandler of PlaylistCore (com.devbrackets.android:playlistcore), which
 * no registry serves. This build shows no media notification or lock-screen controls, so there are
 * no controls to bring up to date; playback stays with the playlist manager and its players.
 */
package com.devbrackets.android.playlistcore.components.playlisthandler;

import android.app.Service;
import android.content.Context;

import com.devbrackets.android.playlistcore.components.image.ImageProvider;
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager;

public class DefaultPlaylistHandler<I> extends PlaylistHandler<I> {
    private DefaultPlaylistHandler() {
    }

    @Override
    public void updateMediaControls() {
    }

    public static class Builder<I> {
        public Builder(Context context, Class<? extends Service> serviceClass,
                       BasePlaylistManager<I> playlistManager, ImageProvider<I> imageProvider) {
        }

        public DefaultPlaylistHandler<I> build() {
            return new DefaultPlaylistHandler<>();
        }
    }
}
