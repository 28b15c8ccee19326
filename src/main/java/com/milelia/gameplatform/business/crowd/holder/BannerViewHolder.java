/*
 * Binds one banner item: getLayoutId gives the crowd banner layout for every view type, and
 * initView looks up the single image that bannerImage exposes.
 */
package com.milelia.gameplatform.business.crowd.holder;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One picked project banner image.
 */
public class BannerViewHolder extends AbstractItemDelegate {
    public ImageView bannerImage;

    @Override
    public void initView() {
        bannerImage = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_banner_item;
    }
}
