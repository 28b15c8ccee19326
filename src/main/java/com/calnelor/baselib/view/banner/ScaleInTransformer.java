/*
 * Scales each page about its centre according to its offset from the current position. Offset 0
 * keeps scale 1 and offset 1 or more gives MIN_SCALE, linear in between; for example, 0.5 gives
 * 0.925.
 */
package com.calnelor.baselib.view.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 两侧页面缩小：居中的页面原大，离开中间一页的距离越远越小，最小到 MIN_SCALE
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - distance);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
