/*
 * Watches layout passes of an activity root view and measures how much of the root view the
 * visible window frame does not cover. If a special height listener is set, each burst of changes
 * is debounced by 200 ms and the raw difference is reported. Otherwise the difference is compared
 * with a dp threshold, and registered listeners hear only open and closed transitions.
 */
package com.milelia.gameplatform.utils;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final static int minHeightDp = 100;
    private final int thresholdDp;
    private int thresholdPx;
    private final Rect visibleFrame;
    private final View rootView;
    private boolean keyboardOpened;
    private final List<SoftKeyboardStateListener> listeners =
            new LinkedList<SoftKeyboardStateListener>();
    private int keyboardHeight;
    private int heightDifference;
    private SpecialHeightChangeListener heightChangeListener;
    private Runnable heightChangeRunnable;

    public SoftKeyboardStateHelper(final View activityRootView) {
        this(activityRootView, false);
    }

    public SoftKeyboardStateHelper(final View activityRootView, final boolean isSoftKeyboardOpened) {
        // Lollipop and above add 48dp to the detection threshold
        this.thresholdDp = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0) + minHeightDp;
        this.visibleFrame = new Rect();
        this.rootView = activityRootView;
        this.keyboardOpened = isSoftKeyboardOpened;
        updateThreshold();
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        createHeightChangeRunnable();
    }

    /**
     * Converts thresholdDp to pixels with the current display metrics; for example, 148dp at
     * density 3.0 gives 444px. Call this again if the density changes.
     */
    public void updateThreshold() {
        thresholdPx =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp,
                        rootView.getResources().getDisplayMetrics());
    }

    private void createHeightChangeRunnable() {
        heightChangeRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        if (heightChangeListener != null) {
                            heightChangeListener.onHeightChange(heightDifference);
                        }
                    }
                };
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: a root height of 2400 with a visible frame from 72 to 1500 gives 2400 − 1428 =
        // 972, which is over a 444px threshold. With no keyboard, the difference is about the
        // status bar height and stays below the threshold.
        this.heightDifference = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

        // While the special listener is set, open and closed listeners get nothing and
        // wasKeyboardOpened is not updated, so the first layout after the listener is removed may
        // report a transition.
        if (heightChangeListener != null) {
            // Removing the pending runnable before reposting means only the last layout within 200
            // ms reports. The runnable reads heightDifference when it runs, so the latest value
            // wins.
            rootView.removeCallbacks(heightChangeRunnable);
            rootView.postDelayed(heightChangeRunnable, 200);
        } else {
            final boolean isOpen = heightDifference >= thresholdPx;
            if (isOpen != wasKeyboardOpened) {
                wasKeyboardOpened = isOpen;
                if (wasKeyboardOpened) {
                    notifyKeyboardOpened(heightDifference);
                } else {
                    notifyKeyboardClosed();
                }
            }
        }
    }

    private boolean wasKeyboardOpened;

    /**
     * Stores a flag that isKeyboardOpened returns; layout detection does not read it.
     */
    public void setKeyboardOpened(boolean keyboardOpened) {
        this.keyboardOpened = keyboardOpened;
    }

    public boolean isKeyboardOpened() {
        return keyboardOpened;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setSpecialHeightChangeListener(SpecialHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    public void removeSpecialHeightChangeListener() {
        this.heightChangeListener = null;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardOpened(int keyboardHeightInPx) {
        // The height is stored before notifying, so listeners can read it through
        // getKeyboardHeight; it is not reset on close.
        this.keyboardHeight = keyboardHeightInPx;
        // Listeners must not add or remove listeners from inside a callback, because the
        // LinkedList iterator is fail-fast and would throw ConcurrentModificationException.
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public interface SpecialHeightChangeListener {
        void onHeightChange(int heightDifference);
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
