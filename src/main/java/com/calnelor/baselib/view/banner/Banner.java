/*
 * Auto-scrolling pager built on the inherited viewPager, indicator and interval. setAdapter
 * registers a data observer, so any change in item count sends the new count to the indicator and
 * restarts turning. Turning is a Runnable posted interval ms after startTurning; it reposts itself
 * while turning is true and there are at least two items. Each tick either jumps back to page 0
 * without animation or drives a fake drag of one page length over pagerScrollDuration. Touch down
 * and detach stop turning; touch up or cancel, attach and count changes restart it.
 */
package com.calnelor.baselib.view.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 自动轮播的 banner：setAdapter 之后每隔 interval 翻到下一页（最后一页之后回到第一页），
 * 翻页动画用 pagerScrollDuration；按住时暂停，松开、重新显示时继续。指示器随页数和翻页更新。
 */
public class Banner extends BaseBanner {
    public static final long DEFAULT_TURNING_TIME = 3000;
    public static final long DEFAULT_SCROLL_DURATION = 800;

    private RecyclerView.Adapter adapter;
    private boolean autoPlay = true;
    private boolean turning;
    private int startPosition;
    private long pagerScrollDuration = DEFAULT_SCROLL_DURATION;
    private ViewPager2.OnPageChangeCallback outerPageChangeCallback;
    private ValueAnimator scrollAnimator;

    /**
     * The chain ends once turning is false or fewer than two items remain. stopTurning both clears
     * the flag and removes the pending post, so either check stops it.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (turning && getCount() > 1) {
                scrollToNext();
                postDelayed(this, interval);
            }
        }
    };

    /**
     * Only the count-changing notifications are overridden. Item-range changed or moved events
     * leave the indicator and the timer as they are.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onCountChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onCountChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onCountChanged();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        interval = DEFAULT_TURNING_TIME;
        // Forwards every pager event to whatever indicator is set when the event arrives, so
        // setIndicator can swap it without re-registering. This callback is separate from the
        // single outer callback.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Moves the data observer from the old adapter to the new one, so notifications from a
     * replaced adapter no longer reach this banner.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            // startPosition applies only when it is a valid non-zero index of the new adapter, and
            // it is checked on every setAdapter. For example, startPosition 2 with 5 items jumps
            // to page 2 without animation; 5 or more is ignored.
            if (startPosition > 0 && startPosition < adapter.getItemCount()) {
                viewPager.setCurrentItem(startPosition, false);
            }
        }
        // Also runs for a null adapter: the indicator then gets count 0, and startTurning stops
        // without restarting because the count is below 2.
        onCountChanged();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void onCountChanged() {
        if (indicator != null) {
            indicator.setCount(getCount());
            indicator.onPageSelected(viewPager.getCurrentItem());
        }
        startTurning();
    }

    /**
     * 在 pagerScrollDuration 内翻到下一页；最后一页之后直接回到第一页。上一次翻页还没结束时这次不翻
     */
    private void scrollToNext() {
        // Skips this tick while an earlier fake drag or scroll animation is still running. The
        // task still reposts, so the next tick tries again.
        if (viewPager.isFakeDragging() || scrollAnimator != null && scrollAnimator.isRunning()) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        // Wrap-around. From item 4 of 5, next is 5, and 5 >= 5, so the pager jumps to item 0 with
        // no animation.
        if (next >= getCount()) {
            viewPager.setCurrentItem(0, false);
            return;
        }
        // One page length along the scroll axis. The animator drags exactly this many pixels.
        final int size = viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL
                ? viewPager.getWidth() : viewPager.getHeight();
        // Falls back to ViewPager2's own smooth scroll when the pager has no size yet, the
        // duration is zero or negative, or a fake drag cannot begin.
        if (size <= 0 || pagerScrollDuration <= 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(next, true);
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(0, size);
        scrollAnimator.setDuration(pagerScrollDuration);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int dragged = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (viewPager.isFakeDragging()) {
                    // Feeds only the change since the last frame, negated because a negative
                    // fakeDragBy moves toward later pages. For example, frames at 0, 300 and 720
                    // on a 720 px page drag by -300 and then -420.
                    viewPager.fakeDragBy(-(value - dragged));
                }
                dragged = value;
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fake drag lets ViewPager2 settle on the page reached. stopTurning's
                // end() call on the animator also arrives here.
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        scrollAnimator.start();
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    /**
     * 首次 setAdapter 时显示的页
     */
    public Banner setStartPosition(int position) {
        startPosition = position;
        return this;
    }

    /**
     * 翻页间隔
     */
    @Override
    public Banner setInterval(long delay) {
        super.setInterval(delay);
        return this;
    }

    public Banner setPagerScrollDuration(long duration) {
        pagerScrollDuration = duration;
        return this;
    }

    @Override
    public Banner setIndicator(Indicator indicator) {
        super.setIndicator(indicator);
        // Pushes the current count and page to the new indicator at once, since the forwarding
        // callback only reports later page events.
        if (this.indicator != null) {
            this.indicator.setCount(getCount());
            this.indicator.onPageSelected(viewPager.getCurrentItem());
        }
        return this;
    }

    @Override
    public Banner setOrientation(int orientation) {
        super.setOrientation(orientation);
        return this;
    }

    /**
     * 外部的翻页回调，只保留一个
     */
    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        // Keeps at most one outer callback registered. Passing null only removes the previous one.
        if (outerPageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(outerPageChangeCallback);
        }
        outerPageChangeCallback = callback;
        if (callback != null) {
            viewPager.registerOnPageChangeCallback(callback);
        }
        return this;
    }

    public void startTurning() {
        // Clears any pending tick first, so repeated calls from attach, touch up or data changes
        // never queue two ticks. The next scroll comes a full interval later, not at once.
        stopTurning();
        if (autoPlay && getCount() > 1) {
            turning = true;
            postDelayed(turningTask, interval);
        }
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
        // end() jumps the animator to its final value. An interrupted auto scroll therefore
        // finishes its page, and its fake drag is closed.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.end();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pauses while a finger is down and resumes on up or cancel. This is handled before super,
        // so the pager still receives the event.
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the posted tick and ends any running scroll; onAttachedToWindow starts
        // a fresh one.
        stopTurning();
    }
}
