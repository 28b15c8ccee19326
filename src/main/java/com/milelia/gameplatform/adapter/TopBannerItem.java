/*
 * Binds the image, title and subtitle of a top banner row on the main page. initView finds them by
 * id in itemView, from the layout named by getLayoutId.
 */
package com.milelia.gameplatform.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class TopBannerItem extends AbstractItemDelegate {

    public ImageView image;
    public TextView bannerTitle;
    public TextView bannerSubTitle;

    /**
     * Reuses the img id that BannerImageItem also looks up, in a different layout.
     */
    @Override
    public void initView() {
        image = itemView.findViewById(R.id.img);
        bannerTitle = itemView.findViewById(R.id.tv_banner_title);
        bannerSubTitle = itemView.findViewById(R.id.tv_banner_sub_title);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.item_main_page_top_banner_image;
    }
}
