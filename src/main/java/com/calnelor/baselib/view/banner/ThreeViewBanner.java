/*
 * Shows pages through the inherited ViewPager2 with neighbouring pages peeking at both edges,
 * using RecyclerView padding plus a margin transformer. setAdapter must run before switchToItem or
 * getRealCount, since both use the stored adapter. setAdapter installs a single page-change
 * callback that forwards scrolling and selection to the optional listener and the indicator, and
 * forwards scroll-state changes to the indicator only. switchToItem moves the pager and then
 * refreshes the indicator's page count from the adapter.
 */
package com.calnelor.baselib.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class ThreeViewBanner extends BaseBanner {
    private PageScrollListener pageChangeListener;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    //  适配器
    private RecyclerView.Adapter adapter;
    //  自动翻页方式，0 不自动翻页
    private int autoTurningMode;
    //  翻页动画时长
    private long scrollDuration = DEFAULT_INTERVAL;

    public ThreeViewBanner(Context context) {
        this(context, null);
    }

    public ThreeViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取真实数量
     */
    public int getRealCount() {
        // Throws if called before setAdapter, because adapter is still null.
        return adapter.getItemCount();
    }

    /**
     * 设置适配器以及初始位置
     *
     * @param adapter  适配器
     * @param position 初始位置
     */
    public void setAdapter(RecyclerView.Adapter adapter, int position) {
        this.adapter = adapter;
        viewPager.setAdapter(this.adapter);
        // Each call replaces the previously registered callback, so events are sent once.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        // The callback reads indicator and pageChangeListener on each event, so setting them after
        // setAdapter still takes effect.
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // The callback is registered before this initial move, so events it produces are
        // forwarded.
        switchToItem(position);
    }

    public interface PageScrollListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public void onPageSelected(int position);
    }

    /**
     * 设置两侧露出的padding以及页面间距
     *
     * @param leftPadding  左padding 垂直 上padding
     * @param rightPadding 右padding 垂直 下padding
     * @param pageMargin   内部元素之间距离
     */
    public ThreeViewBanner setPeekPadding(int leftPadding, int rightPadding, int pageMargin) {
        // Negative margins become 0, so the Math.abs calls below only see non-negative values.
        if (pageMargin < 0) {
            pageMargin = 0;
        }
        // Each call adds another MarginPageTransformer to the composite, so calling this twice
        // applies both margins.
        addPageTransformer(new MarginPageTransformer(pageMargin));
        // Relies on ViewPager2 holding its internal RecyclerView as child 0.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // Orientation is read now, so setOrientation has to come before this call for the padding
        // to land on the right edges.
        boolean isVertical = viewPager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL;
        if (isVertical) {
            recyclerView.setPadding(
                    viewPager.getPaddingLeft(), leftPadding + Math.abs(pageMargin),
                    viewPager.getPaddingRight(), rightPadding + Math.abs(pageMargin));
        } else {
            // Left 40, right 40 and margin 10 on a horizontal pager give RecyclerView padding of
            // 50 on each side and keep the pager's own top and bottom padding.
            recyclerView.setPadding(
                    leftPadding + Math.abs(pageMargin), viewPager.getPaddingTop(),
                    rightPadding + Math.abs(pageMargin), viewPager.getPaddingBottom());
        }
        // Lets the neighbouring pages draw inside the padding area instead of being clipped.
        recyclerView.setClipToPadding(false);
        return this;
    }

    public void switchToItem(int position) {
        viewPager.setCurrentItem(position, true);
        // Rebinds every page after the move.
        adapter.notifyDataSetChanged();
        // The indicator's count always comes from the adapter's full item count.
        if (indicator != null)
            indicator.setCount(getRealCount());
    }

    public void setOnPageChangeListener(PageScrollListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 自动翻页方式：0 不自动翻页。本控件只随手势和 switchToItem 翻页，只有 0 一种方式
     */
    public ThreeViewBanner setAutoTurningMode(int mode) {
        autoTurningMode = mode;
        return this;
    }

    /**
     * 翻页动画时长（毫秒），供自动翻页用；autoTurningMode 为 0 时不用
     */
    public ThreeViewBanner setScrollDuration(long duration) {
        scrollDuration = duration;
        return this;
    }
}
