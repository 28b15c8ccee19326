/*
 * Wraps a ViewPager2 that fills a RelativeLayout and offers chainable setters that forward to it,
 * so a banner can be configured right after construction. Page transformers go into one
 * CompositePageTransformer installed at creation, so each added transformer runs in addition to
 * the earlier ones. An optional indicator view is attached either inside the banner or to an
 * outside group, and subclasses read the indicator field when forwarding page events.
 * onInterceptTouchEvent keeps the down and current coordinates across the events of one gesture,
 * so it can stop parents from taking drags along the paging axis and swallow the click after a
 * drag.
 */
package com.calnelor.baselib.view.banner;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播图基类
 */
public class BaseBanner extends RelativeLayout {
    /**
     * Created in the constructor, so it is not null for any setter called after construction.
     */
    public ViewPager2 viewPager;
    public CompositePageTransformer pageTransformer;
    /**
     * Raw screen coordinates of the last ACTION_DOWN and the latest move; they persist between
     * events of one gesture and are reset only on the next ACTION_DOWN.
     */
    public float downX;
    public float downY;
    public float currentX;
    public float currentY;
    public final static long DEFAULT_INTERVAL = 800;
    public long interval = DEFAULT_INTERVAL;
    public int touchSlop;
    // 指示器
    public Indicator indicator;

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Half the system touch slop in pixels: a system value of 16 gives 8, so drags are
        // recognised sooner than the platform default.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() >> 1;
        initView(context);
    }

    private void initView(Context context) {
        viewPager = new ViewPager2(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
        pageTransformer = new CompositePageTransformer();
        // The composite is installed once here; later transformers are added to it rather than
        // replacing it.
        viewPager.setPageTransformer(pageTransformer);
        // Keeps one page on each side of the current one laid out.
        setOffscreenPageLimit(1);
        addView(viewPager);
    }

    public BaseBanner addItemDecoration(@NonNull RecyclerView.ItemDecoration itemDecoration) {
        viewPager.addItemDecoration(itemDecoration);
        return this;
    }

    public BaseBanner addItemDecorationAt(@NonNull RecyclerView.ItemDecoration itemDecoration, int index) {
        viewPager.addItemDecoration(itemDecoration, index);
        return this;
    }

    public BaseBanner addPageTransformer(ViewPager2.PageTransformer transformer) {
        pageTransformer.addTransformer(transformer);
        return this;
    }

    /**
     * 设置指示器到group
     *
     * @param group     设置指示器容器，最好是不与banner同级的view，防止被覆盖
     */
    public BaseBanner setIndicatorToGroup(ViewGroup group, Indicator indicator) {
        return setIndicatorToGroup(group, indicator, true);
    }

    /**
     * @param group     设置指示器容器，最好是不与banner同级的view，防止被覆盖
     * @param removable 是否把指示器的view添加到group
     */
    public BaseBanner setIndicatorToGroup(ViewGroup group, Indicator indicator, boolean removable) {
        // Removes the old indicator's view from whichever group currently holds it.
        if (this.indicator != null) {
            View oldView = this.indicator.getView();
            if (oldView != null && oldView.getParent() instanceof ViewGroup)
                ((ViewGroup) oldView.getParent()).removeView(oldView);
        }
        // A null indicator still detaches the old view but leaves the field pointing at the old
        // indicator; with removable false the new indicator is only stored and its view is not
        // placed anywhere.
        if (indicator != null) {
            this.indicator = indicator;
            if (removable)
                group.addView(this.indicator.getView(), this.indicator.getParams());
        }
        return this;
    }

    /**
     * 设置指示器到banner，添加到banner末端
     */
    public BaseBanner setIndicator(Indicator indicator) {
        // Always adds the view, after the ViewPager2, so it draws above the pages.
        return setIndicatorToBanner(indicator, true);
    }

    /**
     * 获取ViewPager2本体
     */
    public ViewPager2 getViewPager2() {
        return viewPager;
    }

    /**
     * 设置指示器
     *
     * @param removable 是否把指示器的view添加到banner
     */
    public BaseBanner setIndicatorToBanner(Indicator indicator, boolean removable) {
        if (this.indicator != null) {
            // Only detaches the old view if this banner is its parent; a view that
            // setIndicatorToGroup placed in an outside group stays there.
            removeView(this.indicator.getView());
        }
        if (indicator != null) {
            this.indicator = indicator;
            if (removable)
                this.addView(this.indicator.getView(), this.indicator.getParams());
        }
        return this;
    }

    /**
     * 调整viewPager的缓存数目 默认1
     */
    public BaseBanner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /**
     * 设置滚动方向 水平 or 垂直
     */
    public BaseBanner setOrientation(int orientation) {
        viewPager.setOrientation(orientation);
        return this;
    }

    /**
     * 设置轮播间隔
     */
    public BaseBanner setInterval(long delay) {
        interval = delay;
        return this;
    }

    /**
     * 轮播内容圆角化
     *
     * @param radius 圆角大小
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseBanner setRoundCorner(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the size each time the outline is requested, so the rounding follows later
                // resizes; radius 24 on a 1000x400 banner rounds each corner by 24 px.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping applies to the whole banner, including an indicator added inside it.
        setClipToOutline(true);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                currentX = ev.getRawX();
                downY = ev.getRawY();
                currentY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 通过手动计算滑动偏移量来判断手指滑动方向
                currentX = ev.getRawX();
                currentY = ev.getRawY();
                // When user input is disabled on the pager, the parent is left free to intercept.
                if (viewPager.isUserInputEnabled()) {
                    float diffX = Math.abs(currentX - downX);
                    float diffY = Math.abs(currentY - downY);
                    boolean result;
                    if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                        // 横向滑动 && x轴偏移大于touchSlop
                        result = diffX > touchSlop && diffX > diffY;
                    } else {
                        // 竖向滑动 && y轴偏移 > touchSlop
                        result = diffY > touchSlop && diffY > diffX;
                    }
                    // For a horizontal banner with touchSlop 8, moving from x 100 to 115 while y
                    // changes by 3 gives diffX 15, above 8 and above 3, so the parent is told not
                    // to intercept; a mostly vertical move sends false and lets a scrolling parent
                    // take over. The request is sent on every move, so it can change during a
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(result);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Returning true on release after a drag past touchSlop cancels the child's touch, so
            // the release is not delivered as a click; the check uses both axes whatever the
            // orientation.
            case MotionEvent.ACTION_UP:
                // 滑动超过touchSlop时拦截，不再当作点击
                return Math.abs(currentX - downX) > touchSlop
                        || Math.abs(currentY - downY) > touchSlop;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
