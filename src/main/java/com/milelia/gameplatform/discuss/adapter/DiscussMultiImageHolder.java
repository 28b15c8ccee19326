/*
 * Extends the post row with a RecyclerView of images. super.initView() runs first, so the base
 * fields are bound from this layout as well.
 */
package com.milelia.gameplatform.discuss.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;

public class DiscussMultiImageHolder extends DiscussBaseItemHolder {
    public RecyclerView imageRecycler;

    @Override
    public void initView() {
        super.initView();
        imageRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.discuss_adapter_item;
    }
}
