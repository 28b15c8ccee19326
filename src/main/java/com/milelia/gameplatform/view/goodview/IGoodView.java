/*
 * Shared default constants for an animated text label: empty text, size 16, black color, a 60-unit
 * rise and a fade from alpha 1 to 0 over 800 ms.
 */
package com.milelia.gameplatform.view.goodview;

import android.graphics.Color;

/** A Interface of good view
 */
public interface IGoodView {

    String TEXT         = "";
    int TEXT_SIZE       = 16;
    int TEXT_COLOR      = Color.BLACK;
    int DISTANCE        = 60;
    int DURATION        = 800;    // ms

    float FROM_ALPHA    = 1.0f;
    float   TO_ALPHA    = 0.0f;
    int FROM_Y_DELTA    = 0;
    /**
     * Set to DISTANCE, so changing DISTANCE also changes where the Y offset ends.
     */
    int TO_Y_DELTA      = DISTANCE;
}
