/*
 * Contract for a touch-gesture handler: it takes MotionEvents, notifies a registered listener, and
 * reports whether scaling or dragging is under way.
 */
package com.milelia.gameplatform.album.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();
}
