/*
 * Stand-in for ImageProvider of PlaylistCore (com.devbrackets.android:playlistcore), which no
 * registry serves: supplies the artwork of the playlist items of type I to the playlist handler.
 */
package com.devbrackets.android.playlistcore.components.image;

public interface ImageProvider<I> {
}
