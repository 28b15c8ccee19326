package com.milelia.gameplatform.business.crowd.holder;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One goods thumbnail in an order row of the order list.
 */
public class OrderImgViewHolder extends AbstractItemDelegate {
    public ImageView image;

    @Override
    public void initView() {
        image = itemView.findViewById(R.id.iv_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.order_img_item;
    }
}
