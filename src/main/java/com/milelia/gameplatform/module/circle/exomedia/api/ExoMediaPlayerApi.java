package com.milelia.gameplatform.module.circle.exomedia.api;

import android.content.Context;
import android.media.MediaPlayer;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;

/**
 * The player MediaService registers with the PlaylistManager for items played without a view;
 * a platform MediaPlayer, freed by release.
 */
public class ExoMediaPlayerApi implements MediaPlayerApi<MediaItem> {
    private final MediaPlayer mediaPlayer;

    public ExoMediaPlayerApi(Context context) {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }
}
