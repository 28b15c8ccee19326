package com.milelia.gameplatform.view.rollpagerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Pager adapter whose pages repeat: subclasses give getRealCount() pages through getView, and the
 * pager sees them many times over so that paging never reaches an end. Pages are made and removed
 * as in StaticPagerAdapter.
 */
public abstract class LoopPagerAdapter extends StaticPagerAdapter {
    private static final int LOOP_TIMES = 300;

    private RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    /**
     * @param position index of the real page, 0 to getRealCount() - 1
     */
    @Override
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
        return super.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (rollPagerView != null) {
            rollPagerView.resetPages();
        }
    }
}
