package com.milelia.gameplatform.module.circle.exomedia.service;

import android.content.Context;

import com.devbrackets.android.playlistcore.components.image.ImageProvider;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;

/**
 * Artwork of the playlist items for MediaService's playlist handler; the listener is told when an
 * image has loaded. The items carry no artwork, so none is loaded.
 */
public class MediaImageProvider implements ImageProvider<MediaItem> {
    private final Context context;
    private final OnImageUpdatedListener listener;

    public MediaImageProvider(Context context, OnImageUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnImageUpdatedListener {
        void onImageUpdated();
    }
}
