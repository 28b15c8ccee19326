package com.milelia.gameplatform.view.rollpagerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages repeat: subclasses give getRealCount() pages through getView, and the
 * pager sees them many times over so that paging never reaches an end.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOP_TIMES = 300;

    private RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    /**
     * @param position index of the real page, 0 to getRealCount() - 1
     */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int count = getRealCount();
        return count <= 1 ? count : count * LOOP_TIMES;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Every page is made again on a data change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (rollPagerView != null) {
            rollPagerView.resetPages();
        }
    }
}
