/*
 * Contract between the banner and its page indicator: the banner pushes the item count and
 * forwards pager events, and it places getView in its container using getParams.
 */
package com.calnelor.baselib.view.banner;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 指示器：banner 把页数和翻页事件交给它，并把 getView 按 getParams 加到容器里
 */
public interface Indicator {

    /**
     * 设置页数
     */
    void setCount(int count);

    View getView();

    RelativeLayout.LayoutParams getParams();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
