/*
 * Runs the background playlist service for media items, using the playlist manager held by the
 * application object. On create it adds one ExoMedia-based player to that manager's player list.
 * On destroy it releases every player in the list and empties it, so the next create starts again
 * from one fresh player. The playlist handler it builds uses an image provider whose callback asks
 * the handler to redraw its media controls once an image has loaded.
 */
package com.milelia.gameplatform.module.circle.exomedia.service;

import androidx.annotation.NonNull;

import com.devbrackets.android.playlistcore.api.MediaPlayerApi;
import com.devbrackets.android.playlistcore.components.playlisthandler.DefaultPlaylistHandler;
import com.devbrackets.android.playlistcore.service.BasePlaylistService;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.module.circle.exomedia.manager.PlaylistManager;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;
import com.milelia.gameplatform.module.circle.exomedia.api.ExoMediaPlayerApi;

public class MediaService extends BasePlaylistService<MediaItem, PlaylistManager> {

    @Override
    public void onCreate() {
        super.onCreate();
        // Each create adds another player to the list owned by the application-wide manager, which
        // is why onDestroy must clear that list.
        getPlaylistManager().getMediaPlayers().add(new ExoMediaPlayerApi(this.getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null and size checks let destroy finish even when the manager or its player list is
        // absent. Players are released before the list is cleared.
        if (getPlaylistManager() != null && getPlaylistManager().getMediaPlayers() != null && getPlaylistManager().getMediaPlayers().size() > 0) {
            for (MediaPlayerApi<MediaItem> api : getPlaylistManager().getMediaPlayers()) {
                api.release();
            }
            getPlaylistManager().getMediaPlayers().clear();
        }
    }

    @NonNull
    @Override
    protected PlaylistManager getPlaylistManager() {
        // Comes from the application object, so the service and the rest of the app act on the
        // same playlist state.
        return YokaApplication.getPlaylistManager();
    }

    /**
     * Creates the PlaylistHandler for this service, using an image provider that
     * refreshes the handler once an image has been loaded.
     *
     * @return The PlaylistHandler to handle the Service playlist data
     */
    @NonNull
    @Override
    public com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler<MediaItem> newPlaylistHandler() {
        MediaImageProvider imageProvider = new MediaImageProvider(this.getApplicationContext(), new MediaImageProvider.OnImageUpdatedListener() {
            @Override
            public void onImageUpdated() {
                getPlaylistHandler().updateMediaControls();
            }
        });
        return new DefaultPlaylistHandler.Builder<MediaItem>(this.getApplicationContext(), this.getClass(), getPlaylistManager(), imageProvider).build();
    }
}
