/*
 * Defaults for tip popups: padding, rise and start offsets in pixels, fade alphas, duration in
 * milliseconds, text size in dp, and text.
 */
package com.milelia.gameplatform.view.tip;

import android.graphics.Color;

public interface TipStyle {

    int DEFAULT_VERTICAL_PADDING = 60;
    int DEFAULT_START_Y = 0;
    int DEFAULT_OFFSET_Y = 60;
    float DEFAULT_ALPHA_FROM = 1.0f;
    float DEFAULT_ALPHA_TO = 0.0f;
    int DEFAULT_DURATION = 800;
    String DEFAULT_TEXT = "";
    int DEFAULT_TEXT_SIZE = 16; //dp
    int DEFAULT_TEXT_COLOR = Color.BLACK;
}
