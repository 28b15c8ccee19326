package com.milelia.gameplatform.module.circle.holder;

import com.milelia.gameplatform.R;

/**
 * NewCircleAdapter row (view type 2) for a discussion with two images side by side.
 */
public class TwoImageHolder extends DiscussItemHolder {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.circle_item_two_image;
    }
}
