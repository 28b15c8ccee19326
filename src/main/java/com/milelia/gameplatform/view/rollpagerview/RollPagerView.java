package com.milelia.gameplatform.view.rollpagerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager with a row of dots (the hint) at the bottom showing the current page. With a
 * LoopPagerAdapter the pages repeat, so paging runs on past the last page to the first.
 */
public class RollPagerView extends RelativeLayout {
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private DotHintView hintView;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hintView = new DotHintView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(hintView, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = getRealCount();
                if (count > 0) {
                    hintView.setCurrent(position % count);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        resetPages();
    }

    ViewPager getViewPager() {
        return viewPager;
    }

    public void hideHintView() {
        hintView.setVisibility(GONE);
    }

    public void showHintView() {
        hintView.setVisibility(VISIBLE);
    }

    /**
     * Number of distinct pages: a LoopPagerAdapter's real count, else the adapter's count.
     */
    int getRealCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /**
     * Dots again for the current pages, and back to the first page; a looping adapter starts in
     * the middle of its repeats so that both directions can be paged.
     */
    void resetPages() {
        if (adapter == null) {
            return;
        }
        int count = getRealCount();
        int start = 0;
        if (adapter instanceof LoopPagerAdapter && count > 1) {
            int middle = adapter.getCount() / 2;
            start = middle - middle % count;
        }
        viewPager.setCurrentItem(start, false);
        hintView.initView(count, 0);
    }

    /**
     * One dot a page; the current one is white, the others grey.
     */
    private static class DotHintView extends LinearLayout implements HintView {
        private ImageView[] dots = new ImageView[0];
        private int current;

        DotHintView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(8);
            setPadding(padding, padding, padding, padding);
        }

        private int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density);
        }

        @Override
        public void initView(int len, int currentPosition) {
            removeAllViews();
            // A single page needs no dots.
            dots = new ImageView[len > 1 ? len : 0];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(getContext());
                LayoutParams lp = new LayoutParams(dp(6), dp(6));
                lp.setMargins(dp(3), 0, dp(3), 0);
                addView(dots[i], lp);
            }
            setCurrent(currentPosition);
        }

        @Override
        public void setCurrent(int position) {
            current = position;
            for (int i = 0; i < dots.length; i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(i == current ? Color.WHITE : Color.GRAY);
                dots[i].setImageDrawable(dot);
            }
        }
    }
}
