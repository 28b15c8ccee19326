/*
 * Callbacks VodPlayerView raises for play taps, full-screen taps and seek-bar drags, passing its
 * current status.
 */
package com.milelia.gameplatform.vodplay;

import android.widget.SeekBar;

public interface PlayerListener {
    void onPlayClick(int playStatus);

    void onFullScreenClick(int playStatus);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
