/*
 * Adds a single ImageView to the post row. The base fields are bound first by super.initView()
 * from the same one-image layout.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;

import com.milelia.gameplatform.R;

public class DiscussSingleImageHolder extends DiscussBaseItemHolder {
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
