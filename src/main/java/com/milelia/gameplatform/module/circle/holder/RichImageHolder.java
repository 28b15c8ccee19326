/*
 * Holder for one image block of a rich-text post. getLayoutId gives the same layout for every view
 * type, and initView binds its single ImageView for the adapter to load into.
 */
package com.milelia.gameplatform.module.circle.holder;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.CommonViewHolder;
import com.milelia.gameplatform.R;

/**
 * An image block of a rich-text post (RichTextShowAdapter).
 */
public class RichImageHolder extends CommonViewHolder {
    public ImageView imageView;

    @Override
    public void initView() {
        imageView = (ImageView) itemView.findViewById(R.id.iv_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.rich_image_item;
    }
}
