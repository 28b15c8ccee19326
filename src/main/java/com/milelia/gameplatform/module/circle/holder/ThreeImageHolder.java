package com.milelia.gameplatform.module.circle.holder;

import com.milelia.gameplatform.R;

/**
 * NewCircleAdapter row (view type 3) for a discussion with three images; with more, "+n" covers the third.
 */
public class ThreeImageHolder extends DiscussItemHolder {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.circle_item_three_image;
    }
}
