/*
 * Caches the single image view of a banner item so binding code can load a picture into it.
 */
package com.milelia.gameplatform.common.adapter.holder;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One banner picture of a horizontal banner list (DiscussBannerAdapter).
 */
public class BannerViewHolder extends AbstractItemDelegate {
    public ImageView imageView;

    @Override
    public void initView() {
        imageView = (ImageView) itemView.findViewById(R.id.iv_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every banner uses this layout.
        return R.layout.banner_image_item;
    }
}
