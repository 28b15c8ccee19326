package com.milelia.gameplatform.module.circle.holder;

import com.milelia.gameplatform.R;

/**
 * NewCircleAdapter row (view type 1) for a discussion without images or with one image.
 */
public class TextItemHolder extends DiscussItemHolder {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.circle_item_text;
    }
}
