package com.milelia.gameplatform.view.rollpagerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RollPagerView that pages on by itself every few seconds once rolling is started.
 */
public class RollTimerPagerView extends RollPagerView {
    private static final long ROLL_DELAY = 4000;

    private boolean rolling;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (rolling && getRealCount() > 1) {
                getViewPager().setCurrentItem(getViewPager().getCurrentItem() + 1, true);
            }
            if (rolling) {
                postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public RollTimerPagerView(Context context) {
        super(context);
    }

    public RollTimerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pages on every few seconds; with one page or none it waits until there are more.
     */
    public void startRolling() {
        rolling = true;
        removeCallbacks(rollTask);
        postDelayed(rollTask, ROLL_DELAY);
    }

    /**
     * Starts from the first page and rolls from there.
     */
    public void startPlay() {
        resetPages();
        startRolling();
    }

    /**
     * After new data: the pages from the first one again, the next turn a full delay away.
     */
    public void refreshPages() {
        resetPages();
        if (rolling) {
            startRolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            startRolling();
        }
    }
}
