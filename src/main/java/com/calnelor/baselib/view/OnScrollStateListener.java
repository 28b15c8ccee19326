package com.calnelor.baselib.view;

/**
 * Scroll start and stop of a list, so the host can hide a floating button while the list moves.
 */
public interface OnScrollStateListener {
    void onScrollStart();

    void onScrollStop();
}
