/*
 * Holds the one image view of a banner row, found by id in itemView when initView runs;
 * getLayoutId names the layout that holds it.
 */
package com.milelia.gameplatform.adapter;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class BannerImageItem extends AbstractItemDelegate {

    public ImageView image;

    @Override
    public void initView() {
        image = itemView.findViewById(R.id.img);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.item_banner_image;
    }
}
