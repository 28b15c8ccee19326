/*
 * Stand-in for OnCompletionListener of ExoMedia (com.devbrackets.android:exomedia), which no registry
 * serves: told when the video has played to its end.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
