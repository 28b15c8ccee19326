/*
 * Extends the post row with one image view. The base fields are bound first through
 * super.initView() against the one-image layout.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;

import com.milelia.gameplatform.R;

public class DiscussOneImageHolder extends DiscussBaseItemHolder {
    public ImageView image;

    @Override
    public void initView() {
        super.initView();
        image = (ImageView) itemView.findViewById(R.id.iv_img1);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.discuss_adapter_item_one;
    }
}
