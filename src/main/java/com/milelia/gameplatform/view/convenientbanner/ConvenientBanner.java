/*
 * Pages with a horizontal RecyclerView that snaps one item at a time; when there is more than one
 * item, the adapter loops by repeating the list. currentPosition is the shared state:
 * onPageSettled sets it after each scroll comes to rest, the turning task scrolls one past it, and
 * updateIndicators maps it back to an item index for the dots. setPages must come before
 * setOnItemClickListener, because the listener is handed to the adapter that setPages creates.
 */
package com.milelia.gameplatform.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.view.convenientbanner.adapter.CBPageAdapter;
import com.milelia.gameplatform.view.convenientbanner.holder.CBViewHolderCreator;
import com.milelia.gameplatform.view.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: one page per item, paged by swiping or, after startTurning, every few seconds,
 * looping from the last page back to the first. A row of dots shows the current page.
 * Usage: banner.setPages(creator, items).setPageIndicator(new int[]{normal, focused})
 * .setOnItemClickListener(listener).setPageIndicatorAlign(align); startTurning() / stopTurning().
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /**
     * Milliseconds between automatic page turns, and before the first one.
     */
    private static final long TURNING_TIME = 5000;

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private RecyclerView pager;
    private LinearLayoutManager layoutManager;
    private LinearLayout indicatorLayout;
    private CBPageAdapter<T> adapter;
    private List<T> datas = new ArrayList<>();
    private List<ImageView> indicators = new ArrayList<>();
    private int[] indicatorIds;
    private boolean turning;
    /**
     * Adapter position of the page on screen; while looping it is kept in the middle copy.
     */
    private int currentPosition;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once turning is off or there is at most one item.
            if (turning && adapter != null && adapter.getRealCount() > 1) {
                // Scrolls one page past the settled one. Because onPageSettled keeps the position
                // in the middle copy, the target stays inside the three copies: with 4 items,
                // position 7 goes to 8.
                pager.smoothScrollToPosition(currentPosition + 1);
                postDelayed(this, TURNING_TIME);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        // The snap helper makes every swipe come to rest on a whole page, which the idle check
        // below relies on.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSettled();
                }
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicatorLayout, lp);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        // Looping is used only with two or more items; a single item gives a still banner with no
        // dots.
        adapter = new CBPageAdapter<>(holderCreator, this.datas, this.datas.size() > 1);
        pager.setAdapter(adapter);
        // A looping adapter repeats the items three times; start on the middle copy so that
        // both directions have pages.
        currentPosition = adapter.isLoop() ? adapter.getRealCount() : 0;
        // For example, with 4 items the banner starts at position 4, the first item of the middle
        // copy.
        layoutManager.scrollToPosition(currentPosition);
        if (indicatorIds != null) {
            // Rebuilds the dots for the new item count when indicator images were set earlier.
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * ids[0] is the dot of the other pages, ids[1] that of the current page.
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorLayout.removeAllViews();
        indicators.clear();
        // No dots are made for zero or one item; this also keeps updateIndicators from taking a
        // modulo by zero.
        if (datas.size() <= 1) {
            return this;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        updateIndicators();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        // Both horizontal rules are cleared first, so switching alignment does not leave the old
        // one in place; the bottom rule stays.
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        switch (align) {
            case ALIGN_PARENT_RIGHT:
                lp.addRule(ALIGN_PARENT_RIGHT);
                break;
            default:
                lp.addRule(CENTER_HORIZONTAL);
                break;
        }
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    /**
     * The listener gets the index of the tapped item in the list given to setPages.
     */
    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        // Without an adapter, that is before setPages, the listener is dropped.
        if (adapter != null) {
            adapter.setItemClickListener(listener);
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public void startTurning() {
        // Clears any pending turn, so repeated calls do not queue two tasks.
        stopTurning();
        turning = true;
        postDelayed(turningTask, TURNING_TIME);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    private void onPageSettled() {
        if (adapter == null || adapter.getRealCount() == 0) {
            return;
        }
        // The snap leaves the chosen page fully in view. When no item is fully visible,
        // NO_POSITION comes back and the state is left unchanged.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = adapter.getRealCount();
        // Out of the middle copy: jump to the same page in it, so the loop never runs out.
        if (adapter.isLoop() && (position < count || position >= 2 * count)) {
            // Moves to the same item in the middle copy without animation: with 4 items, 9 becomes
            // 4 + 9 % 4 = 5 and 2 becomes 6.
            position = count + position % count;
            layoutManager.scrollToPosition(position);
        }
        currentPosition = position;
        updateIndicators();
    }

    private void updateIndicators() {
        if (indicatorIds == null || indicators.isEmpty()) {
            return;
        }
        // Item index of the current page; for example, position 5 with 4 items lights dot 1.
        int current = currentPosition % datas.size();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending turn while detached; turning keeps its value, and turns resume only
        // after another startTurning call.
        removeCallbacks(turningTask);
    }
}
